/*
 * Lays out the three views of an item: a title row across the top, then a wide preview and a
 * narrow size column side by side. The two lower views share one top and one height. Library
 * scaling runs first, and the explicit values then override it.
 */
package com.sollatec.xian.designerscripts;

import android.view.View;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.keywords.LayoutValues;

import java.util.Map;

public class LS_previewitem {

    // Designer script: places the views as fractions of the parent's width and height.
    public static void LS_general(BA ba, View rootPanel, LayoutValues lvs, Map initialSizes,
            Map<String, LayoutBuilder.ViewWrapperAndAnchor> vw, int Width, int Height, float Scale) throws Exception {
        LayoutBuilder.setScaleRate(0.3);
        LayoutBuilder.scaleAll(vw);
        // Values shared by several views of the layout
        int margin = (int) (Width * 0.03);
        vw.get("fontname").vw.setLeft(margin);
        vw.get("fontname").vw.setTop((int) (0.03 * Height));
        vw.get("fontname").vw.setWidth((int) (0.94 * Width));
        vw.get("fontname").vw.setHeight((int) (0.2 * Height));
        vw.get("fontpreview").vw.setLeft(margin);
        // contentTop and contentHeight are shared by both lower views so they stay aligned; with
        // Height 100 both run from 25 to 95, just below the title's 3–23.
        int contentTop = (int) (0.25 * Height);
        vw.get("fontpreview").vw.setTop(contentTop);
        vw.get("fontpreview").vw.setWidth((int) (0.75 * Width));
        int contentHeight = (int) (Height * 0.7);
        vw.get("fontpreview").vw.setHeight(contentHeight);
        // With Width 1000 the preview ends at 780 and this view spans 820–990.
        vw.get("downloadsize").vw.setLeft((int) (0.82 * Width));
        vw.get("downloadsize").vw.setTop(contentTop);
        vw.get("downloadsize").vw.setWidth((int) (Width * 0.17));
        vw.get("downloadsize").vw.setHeight(contentHeight);
    }
}
