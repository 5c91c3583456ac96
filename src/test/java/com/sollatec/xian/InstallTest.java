/*
 * Checks that _startinstallapk refuses to install when its requirements fail. withApk starts and
 * accepts the app, dismisses the dialog that follows, and writes a dummy APK into _safedirpath.
 * Each test then breaks one requirement and checks the refusal and that no install activity was
 * started.
 */
package com.sollatec.xian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;

import anywheresoftware.b4a.objects.streams.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/** Job 11: the install requirements' refusals leave the APK uninstalled. */
@RunWith(RobolectricTestRunner.class)
public class InstallTest {
    private static Host withApk() throws Exception {
        Host host = Host.accepted();
        // The dialog shown after acceptance is closed first, so Host.dialog later returns the
        // refusal.
        host.click(Host.dialog(), "OK");
        File.WriteString(main._safedirpath, "app.apk", "apk");
        return host;
    }

    @Test
    public void noWritableStorageRefuses() throws Exception {
        Host host = withApk();
        // Host.start mounts storage, so it is unmounted only after the start.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        main._startinstallapk(main._safedirpath, "app.apk");
        host.idle();
        assertEquals("Storage card not available. Make sure that your device is not connected in USB storage mode.",
                Host.message(Host.dialog()).toString());
        assertNull(shadowOf(host.activity).getNextStartedActivity());
    }

    @Test
    public void installsNotAllowedInSettingsRefuses() throws Exception {
        Host host = withApk();
        shadowOf(host.activity.getPackageManager()).setCanRequestPackageInstalls(false);
        main._startinstallapk(main._safedirpath, "app.apk");
        host.idle();
        // Clicking OK on the refusal opens the settings screen for unknown app sources.
        host.click(Host.dialog(), "OK");
        assertEquals("android.settings.MANAGE_UNKNOWN_APP_SOURCES", shadowOf(host.activity).getNextStartedActivity().getAction());
        // Pausing and resuming acts like a return from settings. Installs are still not allowed,
        // so no install activity follows.
        host.controller.pause().resume();
        host.idle();
        assertNull(shadowOf(host.activity).getNextStartedActivity());
    }
}
