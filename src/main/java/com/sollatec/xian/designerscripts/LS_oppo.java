/*
 * Lays out one screen: it sets the scale rate to 0.3, calls scaleAll on all views, then places and
 * sizes "oppolv" as fractions of the parent size.
 */
package com.sollatec.xian.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_oppo {
    public static void LS_general(LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) {
        LayoutBuilder.setScaleRate(0.3);
        LayoutBuilder.scaleAll(views);
        LayoutBuilder.scaleAll(views);
        // For a parent 800 wide, left becomes 40 and width 720. A missing "oppolv" key makes get
        // return null and the call throw.
        views.get("oppolv").vw.setLeft((int)(0.05 * width));
        views.get("oppolv").vw.setTop((int)(0.05 * height));
        views.get("oppolv").vw.setWidth((int)(0.9 * width));
        views.get("oppolv").vw.setHeight((int)(0.85 * height));

    }
}
