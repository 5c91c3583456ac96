/*
 * Tests what tapping or long-pressing a font item of the last tab does, with the font list and
 * files served by a LocalServer. Each test instance starts that server in its constructor and
 * stops it after the test. Fonts.loaded brings the app to the loaded list against that server, and
 * the index constants pick entries in it: two web entries that are only shown, a changer APK, a
 * themed font and a plain font. Downloaded files are read back from main._safedirpath, or from the
 * external root when _lowandroid is set, and each guide is checked either as text or as an image.
 */
package com.sollatec.xian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

/** Jobs 9, 10 and the interstitial: tapping and long-pressing a font of the last tab. */
@RunWith(RobolectricTestRunner.class)
public class TapFontTest {
    /**
     * Positions of the entries in the list that Fonts.loaded sets up, as passed to Fonts.item;
     * they must follow that list's order.
     */
    private static final int WEB_TEXT = 0;
    private static final int CHANGER = 1;
    private static final int THEMED = 2;
    private static final int PLAIN = 3;
    private static final int WEB_IMAGE = 4;
    /**
     * JUnit makes a new instance for each test method, so each test gets its own server on a fresh
     * port.
     */
    private final LocalServer server;

    public TapFontTest() throws Exception {
        server = new LocalServer();
    }

    @After
    public void stop() {
        // @After runs even when a test fails, so the port is always freed.
        server.close();
    }

    private static String read(String dir, String name) throws Exception {
        // Decodes with the platform default charset; the expected contents are plain ASCII.
        return new String(Files.readAllBytes(Paths.get(dir, name)));
    }

    @Test
    public void aFontWithATextGuideIsDownloadedThenItsGuideShown() throws Exception {
        Host host = Fonts.loaded(server);
        // The plain font is saved before its guide opens, so the file already exists when the
        // Success box is up.
        host.click(Fonts.item(host.activity, PLAIN));
        assertEquals("plain font", read(main._safedirpath, "Plain"));
        AlertDialog dialog = Host.dialog();
        assertEquals("Success :)", Host.title(dialog).toString());
        assertEquals(Fonts.TEXT_GUIDE, Host.message(dialog).toString());
        // This box's button reads CANCEL in capitals, unlike the Cancel of the other boxes.
        host.click(dialog, "CANCEL");
        assertEquals("User cancelled.", Host.toast());
    }

    @Test
    public void belowAndroid11TheFontGoesToTheExternalRootAndItsPath() throws Exception {
        Host host = Fonts.loaded(server);
        // The flag is set after loading, so only the save location changes: the themed file goes
        // to Themes under the external root and the plain font to the root itself.
        main._lowandroid = true;
        host.click(Fonts.item(host.activity, THEMED));
        // The themed item leaves a box open, which has to be closed before the next tap.
        host.click(Host.dialog(), "Cancel");
        host.click(Fonts.item(host.activity, PLAIN));
        String root = Environment.getExternalStorageDirectory().getPath();
        assertEquals("theme", read(root + "/Themes", "Themed"));
        assertEquals("plain font", read(root, "Plain"));
    }

    @Test
    public void dismissingAnImageGuideInstallsTheApk() throws Exception {
        Host host = Fonts.loaded(server);
        host.click(Fonts.item(host.activity, CHANGER));
        // The changer is saved as Changer.apk before its image guide opens.
        assertEquals("changer apk", read(main._safedirpath, "Changer.apk"));
        AlertDialog help = Host.dialog();
        assertEquals("Help", Host.title(help).toString());
        // The guide's image view must hold a decoded bitmap, not just an empty drawable.
        assertNotNull(((BitmapDrawable) Fonts.image(help.getWindow().getDecorView()).getDrawable()).getBitmap());
        host.click(help, "Dismiss");
        assertEquals("Please allow me to install applications.", Host.message(Host.dialog()).toString());
        // Install rights are not granted yet, so OK leads to the screen for unknown app sources.
        host.click(Host.dialog(), "OK");
        Intent settings = shadowOf(host.activity).getNextStartedActivity();
        assertEquals("android.settings.MANAGE_UNKNOWN_APP_SOURCES", settings.getAction());
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
        // Granting the right and then pausing and resuming the activity makes the app try again on
        // resume, and this time it starts the install.
        host.controller.pause().resume();
        host.idle();
        Intent install = shadowOf(host.activity).getNextStartedActivity();
        assertEquals("android.intent.action.INSTALL_PACKAGE", install.getAction());
        // The APK is offered through the app's content URI for the shared folder rather than as a
        // file path, and the read grant lets the installer open it.
        assertEquals("content://com.sollatec.xian.provider/shared/Changer.apk", install.getDataString());
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The APK was copied into the provider's shared folder, which is the folder that URI
        // names.
        assertEquals("changer apk", read(starter._provider._sharedfolder, "Changer.apk"));
    }

    @Test
    public void dismissingAnImageGuideStartsTheNamedComponent() throws Exception {
        Host host = Fonts.loaded(server);
        host.click(Fonts.item(host.activity, THEMED));
        host.click(Host.dialog(), "Dismiss");
        Intent started = shadowOf(host.activity).getNextStartedActivity();
        // Dismissing the themed entry's guide starts the component that the entry names, using an
        // explicit intent.
        assertEquals("com.example.themes/com.example.themes.Apply", started.getComponent().flattenToString());
    }

    @Test
    public void webFontsShowTheirGuideAsHelpWithoutDownloading() throws Exception {
        Host host = Fonts.loaded(server);
        // Web entries open their guide right away as Help, with only a Cancel button.
        host.click(Fonts.item(host.activity, WEB_TEXT));
        assertEquals("Help", Host.title(Host.dialog()).toString());
        assertEquals(Fonts.TEXT_GUIDE, Host.message(Host.dialog()).toString());
        assertEquals(Arrays.asList("Cancel"), Host.buttons(Host.dialog()));
        host.click(Host.dialog(), "Cancel");
        host.click(Fonts.item(host.activity, WEB_IMAGE));
        assertNotNull(Fonts.image(Host.dialog().getWindow().getDecorView()).getDrawable());
        assertNull(Host.progress());
        // An empty safe folder shows that neither web entry downloaded anything.
        assertEquals(Arrays.asList(), Arrays.asList(new java.io.File(main._safedirpath).list()));
    }

    @Test
    public void aFailedDownloadSaysSo() throws Exception {
        Host host = Fonts.loaded(server);
        // With the path gone the server answers 404, and the app reports it with a toast and
        // leaves no progress open.
        server.remove("/plain.ttf");
        host.click(Fonts.item(host.activity, PLAIN));
        assertEquals("Error Fetching Data...", Host.toast());
        assertNull(Host.progress());
    }

    @Test
    public void theConverterAfterATapStartsNoDownload() throws Exception {
        Host host = Fonts.loaded(server);
        host.click(Fonts.item(host.activity, PLAIN));
        host.click(Host.dialog(), "CANCEL");
        // The converter turns this Zg text into the Unicode text checked below.
        host.activity._converteredt1.setText("ျမန္မာ");
        host.click(host.activity._zgtounibtn.getObject());
        assertEquals("မြန်မာ", host.activity._converteredt2.getText());
        // Converting after a font tap must open no dialog and no progress, so no download is
        // started again.
        assertNull(Host.dialog());
        assertNull(Host.progress());
    }

    @Test
    public void aLongPressShowsTheGuide() throws Exception {
        Host host = Fonts.loaded(server);
        Fonts.item(host.activity, PLAIN).performLongClick();
        // The guide is checked only after idling.
        host.idle();
        assertEquals("Help", Host.title(Host.dialog()).toString());
        assertEquals(Fonts.TEXT_GUIDE, Host.message(Host.dialog()).toString());
        Host.dialog().dismiss();
        Fonts.item(host.activity, CHANGER).performLongClick();
        host.idle();
        // A long press on the changer shows its image guide with only Dismiss, and again nothing
        // is downloaded.
        assertEquals(Arrays.asList("Dismiss"), Host.buttons(Host.dialog()));
        assertNotNull(Fonts.image(Host.dialog().getWindow().getDecorView()).getDrawable());
        assertEquals(Arrays.asList(), Arrays.asList(new java.io.File(main._safedirpath).list()));
    }
}
