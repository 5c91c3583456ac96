package com.sollatec.xian;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowProcess;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Starts the app in Robolectric as a user would (not a test: run it by name, see the README). Each
 * word of -Dpress (comma separated) is pressed in turn: a button of the open dialog, a visible text such
 * as a tab or a button, or a menu item. After the start and after each press it prints what the
 * screen shows and writes target/screen-N.png (and target/dialog-N.png with a dialog open).
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void run() throws Exception {
        Host host = Host.start();
        show(host, 0);
        String[] presses = System.getProperty("press", "").split(",");
        for (int i = 0; i < presses.length; i++) {
            if (presses[i].isEmpty()) {
                continue;
            }
            System.out.println("\n>>> press " + presses[i]);
            press(host, presses[i].trim());
            show(host, i + 1);
        }
    }

    private static void press(Host host, String text) throws Exception {
        AlertDialog dialog = Host.dialog();
        if (dialog != null && Host.buttons(dialog).contains(text)) {
            host.click(dialog, text);
            return;
        }
        View view = Host.find(host.activity.getWindow().getDecorView(),
                v -> v instanceof TextView && ((TextView) v).getText().toString().equals(text));
        if (view != null) {
            host.click(view);
        } else {
            host.menu(text);
        }
    }

    private static void show(Host host, int step) throws Exception {
        System.out.println("=== screen " + step + (host.activity.isFinishing() ? " (the app has ended)" : ""));
        if (ShadowProcess.wasKilled(android.os.Process.myPid())) {
            System.out.println("process ended");
        }
        if (host.activity.getSupportActionBar() != null) {
            System.out.println("action bar: " + (host.activity.getSupportActionBar().isShowing() ? "shown" : "hidden"));
        }
        Menu menu = new RoboMenu(host.activity);
        host.activity.onCreateOptionsMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            System.out.println("menu item: " + item.getTitle());
        }
        System.out.println("texts: " + Host.texts(host.activity.getWindow().getDecorView()));
        if (Host.progress() != null && Host.progress().isShowing()) {
            System.out.println("progress: " + Host.texts(Host.progress().getWindow().getDecorView()));
        }
        System.out.println("latest toast: " + Host.toast());
        write(host.activity.getWindow().getDecorView(), "target/screen-" + step + ".png");
        AlertDialog dialog = Host.dialog();
        if (dialog != null) {
            System.out.println("dialog: " + Host.title(dialog) + " | " + Host.message(dialog) + " | buttons " + Host.buttons(dialog));
            write(dialog.getWindow().getDecorView(), "target/dialog-" + step + ".png");
        }
    }

    private static void write(View view, String path) throws Exception {
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
