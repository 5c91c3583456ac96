/*
 * Stand-in for the B4A runtime's Typeface wrapper: loads a font from the app's assets.
 */
package anywheresoftware.b4a.keywords.constants;

import android.graphics.Typeface;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

public class TypefaceWrapper extends AbsObjectWrapper<Typeface> {
    /** A blank name (the body font's name is blank in this build) gives the default typeface. */
    public static Typeface LoadFromAssets(String fileName) {
        return fileName.isEmpty() ? Typeface.DEFAULT : Typeface.createFromAsset(BA.applicationContext.getAssets(), fileName);
    }
}
