package com.sollatec.xian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void firstStartAsksForTheTerms() throws Exception {
        Host host = Host.start();
        AlertDialog dialog = Host.dialog();
        assertEquals("Terms and Conditions", Host.title(dialog).toString());
        assertEquals(Arrays.asList("Accept", "Cancel"), Host.buttons(dialog));
    }

    @Test
    public void acceptLoadsTheOfflineTabs() throws Exception {
        Host host = Host.accepted();
        AlertDialog dialog = Host.dialog();
        assertEquals("Can't Update Database", Host.title(dialog).toString());
        assertTrue(Host.texts(main._tabs.getObject()).containsAll(Arrays.asList("Uni-Zg Converter", "Device Info")));
    }
}
