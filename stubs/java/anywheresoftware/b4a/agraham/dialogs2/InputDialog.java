/*
 * Stand-in for the Dialogs library's CustomDialog2: a dialog holding one view, whose buttons raise
 * dialog_result with the sender that ShowAsync returned. Blank buttons are left out.
 */
package anywheresoftware.b4a.agraham.dialogs2;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

public class InputDialog {
    public static class CustomDialog2 {
        private View view;
        private int width;
        private int height;

        public void AddView(View view, int width, int height) {
            this.view = view;
            this.width = width;
            this.height = height;
        }

        public Object ShowAsync(String title, String positive, String cancel, String negative, BA ba, Bitmap icon,
                boolean cancelable) {
            FrameLayout frame = new FrameLayout(ba.context);
            frame.addView(view, new FrameLayout.LayoutParams(width, height));
            AlertDialog.Builder builder = new AlertDialog.Builder(ba.getActivity()).setTitle(title).setView(frame)
                    .setCancelable(cancelable);
            return Common.show(builder, positive, cancel, negative, ba, "dialog_result");
        }
    }
}
