/*
 * Stand-in for the B4A runtime's Msgbox: keeps the open message and progress dialogs so that a
 * paused activity closes them.
 */
package anywheresoftware.b4a;

import android.app.Dialog;

import java.util.ArrayList;

public class Msgbox {
    public static boolean isDismissing;
    public static Dialog progressDialog;
    public static final ArrayList<Dialog> dialogs = new ArrayList<>();

    public static void dismiss(boolean includeProgress) {
        isDismissing = true;
        for (Dialog dialog : new ArrayList<>(dialogs)) {
            dialog.dismiss();
        }
        dialogs.clear();
        if (includeProgress && progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
