/*
 * Stand-in for the B4A runtime's Common keywords, written from main's calls: dialogs, toasts, Wait For,
 * activity and process control, screen sizes and a few converters.
 */
package anywheresoftware.b4a.keywords;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Process;
import android.util.Log;
import android.widget.Toast;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

public class Common {
    public static final Object Null = null;
    /**
     * Density starts at 1, so DipToCurrent converts one to one unless another part of the program
     * sets it, whereas B4A takes Density from the display's metrics.
     */
    public static float Density = 1;

    /** The wrapper that a sub returns while it waits: its Complete event comes from ReturnFromResumableSub. */
    public static class ResumableSubWrapper extends AbsObjectWrapper<BA.ResumableSub> {
    }

    public static void LogImpl(String line, String message, int color) {
        Log.i("B4A", message);
    }

    public static Object MsgboxAsync(CharSequence message, CharSequence title, BA ba) {
        return Msgbox2Async(message, title, "OK", "", "", null, ba, true);
    }

    /** Shows the dialog; a click raises msgbox_result with the DialogResponse value. */
    public static Object Msgbox2Async(CharSequence message, CharSequence title, String positive, String cancel,
            String negative, CanvasWrapper.BitmapWrapper icon, BA ba, boolean cancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ba.getActivity()).setTitle(title).setMessage(message)
                .setCancelable(cancelable);
        if (icon != null && icon.IsInitialized()) {
            builder.setIcon(new BitmapDrawable(ba.context.getResources(), icon.getObject()));
        }
        return show(builder, positive, cancel, negative, ba, "msgbox_result");
    }

    /**
     * Adds the buttons that have text, shows the dialog and keeps it until it is dismissed (a paused
     * activity closes it); a click raises the event with the dialog as sender and the button's value.
     */
    public static AlertDialog show(AlertDialog.Builder builder, String positive, String cancel, String negative, BA ba,
            String event) {
        AlertDialog[] dialog = new AlertDialog[1];
        DialogInterface.OnClickListener listener = (d, which) -> ba.raiseEvent(dialog[0], event, which);
        if (positive.length() > 0) {
            builder.setPositiveButton(positive, listener);
        }
        if (cancel.length() > 0) {
            builder.setNeutralButton(cancel, listener);
        }
        if (negative.length() > 0) {
            builder.setNegativeButton(negative, listener);
        }
        dialog[0] = builder.create();
        Msgbox.dialogs.add(dialog[0]);
        dialog[0].setOnDismissListener(d -> Msgbox.dialogs.remove(dialog[0]));
        dialog[0].show();
        return dialog[0];
    }

    public static void ProgressDialogShow2(BA ba, CharSequence text, boolean cancelable) {
        ProgressDialogHide();
        ProgressDialog dialog = new ProgressDialog(ba.getActivity());
        dialog.setMessage(text);
        dialog.setCancelable(cancelable);
        dialog.show();
        Msgbox.progressDialog = dialog;
    }

    public static void ProgressDialogHide() {
        if (Msgbox.progressDialog != null) {
            Msgbox.progressDialog.dismiss();
            Msgbox.progressDialog = null;
        }
    }

    public static void ToastMessageShow(CharSequence message, boolean longDuration) {
        Toast.makeText(BA.applicationContext, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public static void StartActivity(BA ba, Object intent) {
        ba.getActivity().startActivity((Intent) intent);
    }

    /** Finishes the activity and ends the process. */
    public static void ExitApplication() {
        Activity activity = BA.currentActivity.get();
        if (activity != null) {
            activity.finish();
        }
        Process.killProcess(Process.myPid());
    }

    public static void WaitFor(String event, BA ba, BA.ResumableSub sub, Object senderFilter) {
        ba.waitFor(event, sub, senderFilter);
    }

    /** Raises the sub's Complete event later, on the main thread, for the sub that waits for it. */
    public static void ReturnFromResumableSub(BA.ResumableSub sub, Object value) {
        BA.handler.post(() -> BA.resumeWaiting("complete", sub, new Object[]{value}));
    }

    public static int PerXToCurrent(float percent, BA ba) {
        return (int) (percent / 100 * layout(ba).getWidth());
    }

    public static int PerYToCurrent(float percent, BA ba) {
        return (int) (percent / 100 * layout(ba).getHeight());
    }

    private static BALayout layout(BA ba) {
        return ba.vg != null ? ba.vg : ba.sharedProcessBA.activityBA.get().vg;
    }

    public static int DipToCurrent(int length) {
        return (int) (length * Density);
    }

    public static LayoutValues GetDeviceLayoutValues(BA ba) {
        LayoutValues values = new LayoutValues();
        // Only Scale is filled here, while B4A's LayoutValues also reports the screen's Width,
        // Height and ApproximateScreenSize.
        values.Scale = BALayout.getDeviceScale();
        return values;
    }

    public static CanvasWrapper.BitmapWrapper LoadBitmap(String dir, String fileName) throws IOException {
        try (InputStream in = File.OpenInput(dir, fileName)) {
            return AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), BitmapFactory.decodeStream(in));
        }
    }

    public static List ArrayToList(Object[] array) {
        return AbsObjectWrapper.ConvertToWrapper(new List(), new ArrayList<>(Arrays.asList(array)));
    }

    public static Map createMap(Object[] keysAndValues) {
        Map map = new Map();
        map.Initialize();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.Put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }
}
