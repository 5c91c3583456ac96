/*
 * Stand-in for the B4A runtime's LayoutBuilder: loads a layout file (one view a line, "name type",
 * in the app's assets as <name>.bal), binds each view to the module's _<name> field, wires its events
 * under that name and runs the layout's designer script with the parent's size.
 */
package anywheresoftware.b4a.keywords;

import android.view.View;
import android.view.ViewGroup;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.ViewWrapper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class LayoutBuilder {
    private static double scaleRate;

    public static class ViewWrapperAndAnchor {
        public final ViewWrapper<?> vw;

        public ViewWrapperAndAnchor(ViewWrapper<?> vw) {
            this.vw = vw;
        }
    }

    public static void setScaleRate(double rate) {
        scaleRate = rate;
    }

    /** Scales each view's bounds by the device scale, moderated by the rate the script set. */
    public static void scaleAll(Map<String, ViewWrapperAndAnchor> views) {
        double scale = 1 + scaleRate * (BALayout.getDeviceScale() - 1);
        for (ViewWrapperAndAnchor view : views.values()) {
            BALayout.LayoutParams lp = (BALayout.LayoutParams) view.vw.getObject().getLayoutParams();
            lp.left = (int) (lp.left * scale);
            lp.top = (int) (lp.top * scale);
            lp.width = (int) (lp.width * scale);
            lp.height = (int) (lp.height * scale);
        }
    }

    public static void loadLayout(String layout, BA ba, ViewGroup parent, int width, int height) throws Exception {
        String name = layout.toLowerCase(BA.cul);
        LinkedHashMap<String, ViewWrapperAndAnchor> views = new LinkedHashMap<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(ba.context.getAssets().open(name + ".bal")))) {
            for (String line; (line = reader.readLine()) != null; ) {
                String[] parts = line.trim().split("\\s+");
                if (parts.length < 2) {
                    continue;
                }
                Class<?> type = Class.forName(parts[1].contains(".") ? parts[1] : "anywheresoftware.b4a.objects." + parts[1]);
                Object created = type.getDeclaredConstructor().newInstance();
                ViewWrapper<?> wrapper;
                if (created instanceof ViewWrapper) {
                    wrapper = (ViewWrapper<?>) created;
                    wrapper.Initialize(ba, parts[0]);
                } else {
                    // A custom view class: initialized with its event name, shown through its base view.
                    type.getMethod("_initialize", BA.class, Object.class, String.class).invoke(created, ba, ba.activity, parts[0]);
                    wrapper = (ViewWrapper<?>) type.getMethod("_asview").invoke(created);
                }
                parent.addView(wrapper.getObject(), new BALayout.LayoutParams(0, 0, width, height));
                bind(ba, parts[0], created);
                views.put(parts[0], new ViewWrapperAndAnchor(wrapper));
            }
        }
        LayoutValues values = Common.GetDeviceLayoutValues(ba);
        try {
            Class.forName(ba.activity.getClass().getPackage().getName() + ".designerscripts.LS_" + name)
                    .getMethod("LS_general", BA.class, View.class, LayoutValues.class, Map.class, Map.class, int.class,
                            int.class, float.class)
                    .invoke(null, ba, parent, values, new HashMap<>(), views, width, height, values.Scale);
        } catch (InvocationTargetException e) {
            throw (Exception) e.getCause();
        }
    }

    /** Sets the module's field of the view's name, static or not, converting to the field's wrapper type. */
    private static void bind(BA ba, String name, Object view) throws Exception {
        Field field;
        try {
            field = ba.activity.getClass().getField("_" + name.toLowerCase(BA.cul));
        } catch (NoSuchFieldException e) {
            return;
        }
        Object value = view;
        if (!field.getType().isInstance(view)) {
            value = AbsObjectWrapper.ConvertToWrapper((AbsObjectWrapper<?>) field.getType().getDeclaredConstructor().newInstance(),
                    ((AbsObjectWrapper<?>) view).getObject());
        }
        field.set(Modifier.isStatic(field.getModifiers()) ? null : ba.activity, value);
    }
}
