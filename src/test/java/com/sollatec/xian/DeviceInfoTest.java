/*
 * Reads the device info list and the About dialog from a started, accepted app. The Android id is
 * put into secure settings before the start, so its row shows a known value.
 */
package com.sollatec.xian;

import static org.junit.Assert.assertEquals;

import android.provider.Settings;
import android.widget.Adapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/** Jobs 8 and 14: the device info tab and the About box. */
@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {
    @Test
    public void listsSevenRowsFromGetpropAndAndroid() throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), "android_id", "5eed");
        Host host = Host.accepted();
        Adapter rows = host.activity._deviceinfolv.getObject().getAdapter();
        ArrayList<String> lines = new ArrayList<>();
        // Each adapter item is an array of texts. Flattening them gives label, value, label, value
        // for the seven rows.
        for (int i = 0; i < rows.getCount(); i++) {
            for (CharSequence line : (CharSequence[]) rows.getItem(i)) {
                lines.add(line.toString());
            }
        }
        assertEquals(Arrays.asList("Device Name", "Pixel 8", "Model", "robolectric", "Region", "global",
                "Android Version", "15", "Sdk Version", "35", "Android id", "5eed", "Miui Version", "816"), lines);
    }

    @Test
    public void aboutShowsTheVersion() throws Exception {
        Host host = Host.accepted();
        // Host.menu builds the options menu itself and clicks the item with this title.
        host.menu("About");
        assertEquals("\nVersion : 5\nDeveloped by support@fontstudio.example.", Host.message(Host.dialog()).toString());
    }
}
