/*
 * Stretches the single "tabs" view across the parent's full width and the top nine tenths of its
 * height, overriding the position that library scaling gave it.
 */
package com.sollatec.xian.designerscripts;

import android.view.View;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.keywords.LayoutValues;

import java.util.Map;

public class LS_mainlayout {

    // Designer script: places the views as fractions of the parent's width and height.
    public static void LS_general(BA ba, View rootPanel, LayoutValues lvs, Map initialSizes,
            Map<String, LayoutBuilder.ViewWrapperAndAnchor> vw, int Width, int Height, float Scale) throws Exception {
        LayoutBuilder.setScaleRate(0.3);
        LayoutBuilder.scaleAll(vw);
        vw.get("tabs").vw.setLeft((int) (Width * 0.0));
        vw.get("tabs").vw.setTop((int) (0.0 * Height));
        vw.get("tabs").vw.setWidth((int) (Width * 1.0));
        // With Height 800 the view ends at 720, leaving the bottom 80 pixels uncovered.
        vw.get("tabs").vw.setHeight((int) (Height * 0.9));
    }
}
