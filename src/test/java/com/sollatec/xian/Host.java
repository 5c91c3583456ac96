package com.sollatec.xian;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.objects.ServiceHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.function.Predicate;

/**
 * Does the host's part for the tests and the launcher: starts main as Android starts it in a new
 * process, creates the starter service that the app starts (Robolectric doesn't), and runs the main
 * looper and the app's background work until nothing is left.
 */
final class Host {
    final ActivityController<main> controller;
    final main activity;

    private Host(ActivityController<main> controller) {
        this.controller = controller;
        this.activity = controller.get();
    }

    /** Starts the app on a device whose external storage is mounted. */
    static Host start() throws Exception {
        newProcess();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Host host = new Host(Robolectric.buildActivity(main.class).setup());
        host.idle();
        return host;
    }

    /** Clears what a process keeps in static fields, as a new process starts without it. */
    private static void newProcess() throws Exception {
        main.processBA = null;
        main.mostCurrent = null;
        main.previousOne = null;
        main.isFirst = true;
        main.afterFirstLayout = false;
        set(main.class, "processGlobalsRun", false);
        ServiceHelper.StarterHelper.starterCreated = false;
        ((HashMap<?, ?>) field(BA.class, "waiting").get(null)).clear();
        ((HashMap<?, ?>) field(FileProvider.class, "sCache").get(null)).clear();
        Msgbox.dialogs.clear();
        Msgbox.progressDialog = null;
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    private static void set(Class<?> type, String name, Object value) throws Exception {
        field(type, name).set(null, value);
    }

    /**
     * Runs the main looper, the started starter service and the background work until all is done: no
     * download in flight (httputils2service keeps them by task id) and no image being decoded (a sub
     * waits for bitmapsasync's result).
     */
    void idle() throws Exception {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int round = 0; round < 20000; round++) {
            Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (service != null && service.getComponent().getClassName().equals(starter.class.getName())) {
                Robolectric.buildService(starter.class, service).create();
            }
            looper.runToEndOfTasks();
            boolean working = httputils2service._taskidtojob != null && !httputils2service._taskidtojob.isEmpty()
                    || waitingFor(bitmapsasync.ResumableSub_LoadBitmapFromJob.class);
            if (!working && looper.isIdle() && service == null) {
                return;
            }
            Thread.sleep(2);
        }
        throw new AssertionError("The app's work never ended.");
    }

    /** Whether a sub waits for the Complete event of a sub of this type. */
    @SuppressWarnings("unchecked")
    private static boolean waitingFor(Class<?> sub) throws Exception {
        ArrayList<Object[]> waiting = ((HashMap<String, ArrayList<Object[]>>) field(BA.class, "waiting").get(null)).get("complete");
        return waiting != null && waiting.stream().anyMatch(entry -> sub.isInstance(entry[0]));
    }

    /** The latest message dialog still open (progress dialogs aside), or null. */
    static AlertDialog dialog() {
        AlertDialog open = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog instanceof AlertDialog && !(dialog instanceof ProgressDialog)) {
                open = (AlertDialog) dialog;
            }
        }
        return open;
    }

    static CharSequence title(AlertDialog dialog) {
        return shadowOf(dialog).getTitle();
    }

    static CharSequence message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage();
    }

    /** The texts of the dialog's shown buttons. */
    static ArrayList<String> buttons(AlertDialog dialog) {
        ArrayList<String> texts = new ArrayList<>();
        for (int which : new int[]{AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEUTRAL, AlertDialog.BUTTON_NEGATIVE}) {
            Button button = dialog.getButton(which);
            if (button != null && button.getVisibility() == View.VISIBLE) {
                texts.add(button.getText().toString());
            }
        }
        return texts;
    }

    /** Clicks the dialog's button with this text and lets the app go on. */
    void click(AlertDialog dialog, String text) throws Exception {
        for (int which : new int[]{AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEUTRAL, AlertDialog.BUTTON_NEGATIVE}) {
            Button button = dialog.getButton(which);
            if (button != null && button.getVisibility() == View.VISIBLE && button.getText().toString().equals(text)) {
                button.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no button " + text + " in " + buttons(dialog));
    }

    void click(View view) throws Exception {
        view.performClick();
        idle();
    }

    /** Starts the app and accepts the terms: the offline start, as no server answers here. */
    static Host accepted() throws Exception {
        Host host = start();
        host.click(dialog(), "Accept");
        return host;
    }

    /** Presses the options menu item with this title, as the action bar does. */
    void menu(String title) throws Exception {
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getTitle().toString().equals(title)) {
                ((RoboMenuItem) menu.getItem(i)).click();
                idle();
                return;
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static ProgressDialog progress() {
        return (ProgressDialog) Msgbox.progressDialog;
    }

    /** The first visible view under the root (itself included) that matches, or null. */
    static View find(View view, Predicate<View> match) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (match.test(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), match);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The texts of the visible text views under the view, in order. */
    static ArrayList<String> texts(View view) {
        ArrayList<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
