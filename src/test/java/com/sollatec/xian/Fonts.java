package com.sollatec.xian;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * A font server on a LocalServer: the config at /config and a list of two tabs, with the fonts' files,
 * previews and guides. The last tab holds a font of each kind that a tap handles.
 */
final class Fonts {
    static final String TEXT_GUIDE = "Open Settings, then Display, then Font, and pick it.";

    static String font(LocalServer server, String name, Object webSrc, String guide, String url, String path,
            String intent, String installApp, String preview) {
        return "{\"name\":\"" + name + "\",\"preview\":\"" + server.url(preview) + "\",\"path\":\"" + path
                + "\",\"webSrc\":" + webSrc + ",\"guide\":\"" + guide + "\",\"size\":\"" + name.length() + "0 KB\""
                + ",\"url\":\"" + url + "\",\"intent\":\"" + intent + "\",\"installApp\":\"" + installApp + "\"}";
    }

    /** Serves the list at /list (in <ptha> when wrapped) and the config naming it, with /backup as backup. */
    static void serve(LocalServer server, String version, boolean wrapped) {
        server.put("/config", "<html><body><ptha>{\"version\":\"" + version + "\",\"url\":\"" + server.url("/list")
                + "\",\"url2\":\"" + server.url("/backup") + "\"}</ptha></body></html>");
        String list = "{\"versions\":[{\"title\":\"Zawgyi\",\"fonts\":["
                + font(server, "Padauk", "\"false\"", TEXT_GUIDE, server.url("/padauk.ttf"), "Fonts", "", "false", "/preview.png")
                + "]},{\"title\":\"Unicode\",\"fonts\":["
                + font(server, "WebText", true, TEXT_GUIDE, server.url("/page"), "", "", "false", "/preview.png") + ","
                + font(server, "Changer", "\"false\"", server.url("/guide.png"), server.url("/changer.apk"), "", "", "true", "/preview.png") + ","
                + font(server, "Themed", "false", server.url("/guide.png"), server.url("/theme.mtz"), "Themes",
                        "com.example.themes/.Apply", "false", "/noimage.png") + ","
                + font(server, "Plain", "\"false\"", TEXT_GUIDE, server.url("/plain.ttf"), "", "", "false", "/preview.png") + ","
                + font(server, "WebImage", "\"true\"", server.url("/guide.png"), server.url("/page"), "", "", "false", "/preview.png")
                + "]}]}";
        server.put("/list", wrapped ? "<p>fonts</p><ptha>" + list + "</ptha>" : list);
        server.put("/preview.png", LocalServer.png(400, 100, Color.BLUE));
        server.put("/noimage.png", "not an image");
        server.put("/guide.png", LocalServer.png(300, 300, Color.GREEN));
        server.put("/padauk.ttf", "padauk font");
        server.put("/plain.ttf", "plain font");
        server.put("/changer.apk", "changer apk");
        server.put("/theme.mtz", "theme");
    }

    /** The item panel at the index of the last tab's list. */
    static ViewGroup item(main activity, int index) {
        return (ViewGroup) ((ViewGroup) ((ViewGroup) activity._clv._asview().getObject()).getChildAt(0)).getChildAt(index);
    }

    /** The items of the last tab's list, each as its name, size and the size's colour. */
    static ArrayList<String> items(main activity) {
        ArrayList<String> items = new ArrayList<>();
        for (int i = 0; item(activity, i) != null; i++) {
            TextView size = (TextView) item(activity, i).getChildAt(2);
            items.add(((TextView) item(activity, i).getChildAt(0)).getText() + " " + size.getText() + " " + size.getCurrentTextColor());
        }
        return items;
    }

    static ImageView preview(main activity, int index) {
        return (ImageView) item(activity, index).getChildAt(1);
    }

    /** Serves the list and starts the app on it. */
    static Host loaded(LocalServer server) throws Exception {
        serve(server, "4", true);
        return fetched(server);
    }

    /** Starts the app (offline, as here) and hands _fetchmainurl the server's config address. */
    static Host fetched(LocalServer server) throws Exception {
        Host host = Host.accepted();
        host.click(Host.dialog(), "OK");
        main._fetchmainurl(server.base64("/config"), false);
        host.idle();
        return host;
    }

    /** The image view that a dialog shows, or null. */
    static ImageView image(View view) {
        return (ImageView) Host.find(view, v -> v instanceof ImageView);
    }
}
