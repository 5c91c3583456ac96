/*
 * Makes the single "clv" view cover the whole parent after library scaling has run, so its final
 * bounds are 0, 0, Width, Height.
 */
package com.sollatec.xian.designerscripts;

import android.view.View;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.keywords.LayoutValues;

import java.util.Map;

public class LS_taba {

    // Designer script: places the views as fractions of the parent's width and height.
    public static void LS_general(BA ba, View rootPanel, LayoutValues lvs, Map initialSizes,
            Map<String, LayoutBuilder.ViewWrapperAndAnchor> vw, int Width, int Height, float Scale) throws Exception {
        LayoutBuilder.setScaleRate(0.3);
        LayoutBuilder.scaleAll(vw);
        // Multiplying by 0.0 and 1.0 before the int cast gives exactly 0 and Width, because a
        // double holds every int value exactly.
        vw.get("clv").vw.setLeft((int) (Width * 0.0));
        vw.get("clv").vw.setTop((int) (0.0 * Height));
        vw.get("clv").vw.setWidth((int) (Width * 1.0));
        vw.get("clv").vw.setHeight((int) (Height * 1.0));
    }
}
