/*
 * Drives main's storage-permission requests below Android 11 by answering each recorded request by
 * hand, since Robolectric records a request without answering it. Each test first reaches the
 * accepted state with Host.accepted, calls main._requestpermissions and idles. The write
 * permission is expected first and the read permission only after it is answered, so answer has to
 * be called in that order.
 */
package com.sollatec.xian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Process;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowProcess;

import java.util.Arrays;

/** Job 12: the storage permissions asked for below Android 11. */
@RunWith(RobolectricTestRunner.class)
public class PermissionsTest {
    private static final String WRITE = "android.permission.WRITE_EXTERNAL_STORAGE";
    private static final String READ = "android.permission.READ_EXTERNAL_STORAGE";

    /** Answers the permission request that is open, which must be for this permission. */
    private static void answer(Host host, String permission, int result) throws Exception {
        // Only the latest request is kept, and the assert requires it to ask for exactly this one
        // permission.
        ShadowActivity.PermissionsRequest request = shadowOf(host.activity).getLastRequestedPermission();
        assertEquals(Arrays.asList(permission), Arrays.asList(request.requestedPermissions));
        // One result for the one requested permission, returned under the recorded request code as
        // the framework would.
        host.activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{result});
        // The next request or dialog is checked only after this idle.
        host.idle();
    }

    @Test
    public void bothGrantedInTurnWritesTheTestFile() throws Exception {
        Host host = Host.accepted();
        main._requestpermissions();
        host.idle();
        answer(host, WRITE, PackageManager.PERMISSION_GRANTED);
        answer(host, READ, PackageManager.PERMISSION_GRANTED);
        // The file under the external storage root shows that both grants reached main.
        assertTrue(new java.io.File(Environment.getExternalStorageDirectory(), "000/test.txt").isFile());
    }

    @Test
    public void deniedShowsTheBoxWhoseCancelExits() throws Exception {
        Host host = Host.accepted();
        main._requestpermissions();
        host.idle();
        answer(host, WRITE, PackageManager.PERMISSION_DENIED);
        // Denying the first permission opens this box; the read permission is never answered in
        // this test.
        assertEquals("PERMISSION DENIED!", Host.title(Host.dialog()).toString());
        host.click(Host.dialog(), "Cancel");
        // Cancel both finishes the activity and kills the process, as the shadow records.
        assertTrue(host.activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
