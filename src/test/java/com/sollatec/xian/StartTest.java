/*
 * Checks the app's first moments: the terms dialog on a fresh start, what its two buttons do, and
 * the state reached once the terms are accepted with no network. Host.start only launches the
 * activity, while Host.accepted reaches the accepted state, as the Accepted toast confirms. After
 * an offline start, the database update fails with a dialog, yet the converter and device-info
 * tabs load, the cover label goes away and the banner is placed.
 */
package com.sollatec.xian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.os.Process;
import android.view.View;

import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.collections.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.util.Arrays;

/** Jobs 1 to 3 and the banner: the terms, the initial load and the offline start. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void firstStartAsksForTheTerms() throws Exception {
        Host.start();
        AlertDialog dialog = Host.dialog();
        assertEquals("Terms and Conditions", Host.title(dialog).toString());
        assertEquals(Arrays.asList("Accept", "Cancel"), Host.buttons(dialog));
    }

    @Test
    public void cancelEndsTheApp() throws Exception {
        Host host = Host.start();
        host.click(Host.dialog(), "Cancel");
        assertTrue(host.activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void acceptShowsTheInitialLoad() throws Exception {
        Host.start();
        // performClick runs the Accept handler at once instead of through a tap.
        Host.dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Running a single queued task stops the start-up early, while its progress dialog is
        // still showing.
        shadowOf(Looper.getMainLooper()).runOneTask();
        // Host.texts gives a list, so toString wraps the single text in brackets.
        assertEquals("[Initializing App...]", Host.texts(Host.progress().getWindow().getDecorView()).toString());
    }

    @Test
    public void offlineStartLoadsTheConverterAndDeviceInfo() throws Exception {
        Host host = Host.accepted();
        assertEquals("Accepted", Host.toast());
        AlertDialog dialog = Host.dialog();
        assertEquals("Can't Update Database", Host.title(dialog).toString());
        assertTrue(Host.message(dialog).toString().startsWith("Network Error."));
        // No progress dialog is left open once the offline start has ended.
        assertNull(Host.progress());
        assertEquals(View.GONE, host.activity._coverlabel.getObject().getVisibility());
        assertTrue(host.activity.getSupportActionBar().isShowing());
        // TapFontTest sets this flag by hand to test the path below Android 11.
        assertFalse(main._lowandroid);
        // Only the first two tab titles are checked, so tabs after them do not affect this test.
        assertEquals(Arrays.asList("Uni-Zg Converter", "Device Info"),
                Host.texts(main._tabs.getObject()).subList(0, 2));
    }

    @Test
    public void bannerSitsAt90PercentAndHearsThatNoAdIsServed() throws Exception {
        Host host = Host.accepted();
        View banner = host.activity._bannerad.getObject();
        BALayout.LayoutParams lp = (BALayout.LayoutParams) banner.getLayoutParams();
        Map size = main._getbanneradsize();
        // The top is 90% of the layout height cut to an int: a height of 1000 px gives 900, and
        // 1001 px also gives 900 (900.9 truncated).
        assertEquals((int) (host.activity.layout.getHeight() * 0.9), lp.top);
        // The width and height come from the same size map the app computes, so the test follows
        // whatever size it picks.
        assertEquals(size.Get("width"), lp.width);
        assertEquals(size.Get("height"), lp.height);
        // No ad is served here, so the failure is seen only as this log line under the B4A tag.
        assertTrue(ShadowLog.getLogsForTag("B4A").stream().anyMatch(log -> log.msg.equals("Failed: No fill")));
    }
}
