/*
 * Runs the font list flows against a LocalServer that Fonts fills. Version 4 in the config loads
 * the tabs and their items, and any other version offers an update. A failing list falls back to
 * the backup address, and failures of both lists or of the config end in an error dialog. Refresh
 * reloads the list from the config address kept in main._mainserverurl.
 */
package com.sollatec.xian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/** Jobs 4, 5, 6 and 13: the server config, the font lists, the backup server and Refresh. */
@RunWith(RobolectricTestRunner.class)
public class FontListTest {
    /**
     * JUnit makes one instance per test, so each test gets its own server, closed after it.
     */
    private final LocalServer server;

    public FontListTest() throws Exception {
        server = new LocalServer();
    }

    @After
    public void stop() {
        server.close();
    }

    /**
     * Returns the count tab texts just before "Zg to Uni". With texts […, Zawgyi, Unicode, Uni-Zg
     * Converter, Device Info, Zg to Uni], lastTabs(4) gives those four.
     */
    private static java.util.List<String> lastTabs(int count) {
        ArrayList<String> texts = Host.texts(main._tabs.getObject());
        int end = texts.indexOf("Zg to Uni");
        return texts.subList(end - count, end);
    }

    @Test
    public void versionFourLoadsTheFontTabsWithTheirItems() throws Exception {
        Host host = Fonts.loaded(server);
        assertEquals(Arrays.asList("Zawgyi", "Unicode", "Uni-Zg Converter", "Device Info"), lastTabs(4));
        // Only the last tab's items are listed. WebText, whose webSrc is a JSON true, and
        // WebImage, whose webSrc is the string "true", share one size colour, distinct from the
        // rest.
        assertEquals(Arrays.asList("WebText 70 KB -14187584", "Changer 70 KB -16777216", "Themed 60 KB -16777216",
                "Plain 50 KB -16777216", "WebImage 80 KB -14187584"), Fonts.items(host.activity));
        // Themed's preview points at bytes that are no image, so decode returns null and the view
        // stays without a drawable.
        assertNotNull(((BitmapDrawable) Fonts.preview(host.activity, 0).getDrawable()).getBitmap());
        assertNull(Fonts.preview(host.activity, 2).getDrawable());
        // Once loaded, the cover label is hidden and no progress dialog remains.
        assertEquals(View.GONE, host.activity._coverlabel.getObject().getVisibility());
        assertNull(Host.progress());
    }

    @Test
    public void anotherVersionOffersTheUpdate() throws Exception {
        Fonts.serve(server, "5", true);
        Host host = Fonts.fetched(server);
        assertEquals("Update Found", Host.title(Host.dialog()).toString());
        assertEquals(Arrays.asList("Update"), Host.buttons(Host.dialog()));
        host.click(Host.dialog(), "Update");
        Intent store = shadowOf(host.activity).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=com.sollatec.xian", store.getDataString());
        // Clicking Update opens the store page, and no font tabs are added.
        assertEquals(Arrays.asList("Device Info", "Uni-Zg Converter", "Device Info"), lastTabs(3));
    }

    @Test
    public void aFailingListLoadsFromTheBackupServer() throws Exception {
        Fonts.serve(server, "4", false);
        // The list moves to /backup, so /list fails with a status of at least 300 and the app
        // tries the backup address.
        server.put("/backup", server.remove("/list"));
        Host host = Fonts.fetched(server);
        assertEquals("Can't load data. Trying from difference server...", Host.toast());
        assertEquals(Arrays.asList("Zawgyi", "Unicode", "Uni-Zg Converter", "Device Info"), lastTabs(4));
        assertEquals(5, Fonts.items(host.activity).size());
    }

    @Test
    public void bothListsFailing() throws Exception {
        // Neither /list nor /backup is served, so both downloads fail.
        Fonts.serve(server, "4", true);
        server.remove("/list");
        Fonts.fetched(server);
        assertEquals("Error!", Host.title(Host.dialog()).toString());
        assertEquals("Can't load data.", Host.message(Host.dialog()).toString());
    }

    @Test
    public void aFailingConfigEndsTheUpdate() throws Exception {
        // Nothing is served, so the config fetch itself fails.
        Host host = Fonts.fetched(server);
        assertEquals("Error!", Host.title(Host.dialog()).toString());
        host.click(Host.dialog(), "OK");
        // Refresh fetches the config from this address, which is still unserved, so the same error
        // appears and the progress dialog is gone.
        main._mainserverurl = server.base64("/config");
        host.menu("Refresh");
        assertEquals("Can't load data.", Host.message(Host.dialog()).toString());
        assertNull(Host.progress());
    }

    @Test
    public void refreshClearsAndReloadsTheList() throws Exception {
        Host host = Fonts.loaded(server);
        // The list is served unwrapped this time and holds a single tab.
        server.put("/list", "{\"versions\":[{\"title\":\"Fresh\",\"fonts\":["
                + Fonts.font(server, "New", "\"false\"", Fonts.TEXT_GUIDE, server.url("/new.ttf"), "", "", "false", "/preview.png")
                + "]}]}");
        main._mainserverurl = server.base64("/config");
        host.menu("Refresh");
        // The old font tabs are gone, so the fresh tab comes first.
        assertEquals(Arrays.asList("Fresh", "Uni-Zg Converter", "Device Info"), Host.texts(main._tabs.getObject()).subList(0, 3));
        assertEquals(Arrays.asList("New 30 KB -16777216"), Fonts.items(host.activity));
        assertNull(Host.progress());
    }
}
