/*
 * Sizes and places the five views of a converter screen as fractions of the parent's Width and
 * Height, after library scaling has run on every view. Two edit boxes are stacked vertically with
 * a row of three buttons between them, and a fourth button sits over the lower box's bottom-right
 * corner.
 */
package com.sollatec.xian.designerscripts;

import android.view.View;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.keywords.LayoutValues;
import anywheresoftware.b4a.objects.TextViewWrapper;

import java.util.Map;

public class LS_convertui {

    // Designer script: places the views as fractions of the parent's width and height.
    public static void LS_general(BA ba, View rootPanel, LayoutValues lvs, Map initialSizes,
            Map<String, LayoutBuilder.ViewWrapperAndAnchor> vw, int Width, int Height, float Scale) throws Exception {
        // Scaling runs first, and each set call below then overwrites the position or size of the
        // view it names, so this order matters.
        LayoutBuilder.setScaleRate(0.3);
        LayoutBuilder.scaleAll(vw);
        // Values shared by several views of the layout
        int margin = (int) (0.03 * Width);
        // Each lookup needs its key in the map, because a missing name makes get return null and
        // the call fails.
        vw.get("zgtounibtn").vw.setLeft(margin);
        int buttonTop = (int) (0.39 * Height);
        vw.get("zgtounibtn").vw.setTop(buttonTop);
        int buttonWidth = (int) (0.3 * Width);
        vw.get("zgtounibtn").vw.setWidth(buttonWidth);
        int buttonHeight = (int) (0.09 * Height);
        vw.get("zgtounibtn").vw.setHeight(buttonHeight);
        ((TextViewWrapper) vw.get("zgtounibtn").vw).setText("Zg to Uni");
        // With Width 1000, the three buttons span 30–330, 340–640 and 770–970.
        vw.get("unitozgbtn").vw.setLeft((int) (0.34 * Width));
        vw.get("unitozgbtn").vw.setTop(buttonTop);
        vw.get("unitozgbtn").vw.setWidth(buttonWidth);
        vw.get("unitozgbtn").vw.setHeight(buttonHeight);
        ((TextViewWrapper) vw.get("unitozgbtn").vw).setText("Uni to Zg");
        vw.get("clearbtn").vw.setLeft((int) (0.77 * Width));
        vw.get("clearbtn").vw.setTop(buttonTop);
        int smallButtonWidth = (int) (0.2 * Width);
        vw.get("clearbtn").vw.setWidth(smallButtonWidth);
        vw.get("clearbtn").vw.setHeight(buttonHeight);
        ((TextViewWrapper) vw.get("clearbtn").vw).setText("Clear");
        vw.get("converteredt1").vw.setLeft(margin);
        vw.get("converteredt1").vw.setTop((int) (0.02 * Height));
        int editWidth = (int) (0.94 * Width);
        vw.get("converteredt1").vw.setWidth(editWidth);
        vw.get("converteredt1").vw.setHeight((int) (0.36 * Height));
        vw.get("converteredt2").vw.setLeft(margin);
        // Vertically, the first box covers 0.02–0.38 of Height, the button row 0.39–0.48, and this
        // box 0.49–0.89.
        vw.get("converteredt2").vw.setTop((int) (0.49 * Height));
        vw.get("converteredt2").vw.setWidth(editWidth);
        vw.get("converteredt2").vw.setHeight((int) (0.4 * Height));
        vw.get("copyresultbtn").vw.setLeft((int) (Width * 0.75));
        // This button covers 0.78–0.87 of Height and 0.75–0.95 of Width, so it lies inside the
        // second edit box's area.
        vw.get("copyresultbtn").vw.setTop((int) (Height * 0.78));
        vw.get("copyresultbtn").vw.setWidth(smallButtonWidth);
        vw.get("copyresultbtn").vw.setHeight(buttonHeight);
        ((TextViewWrapper) vw.get("copyresultbtn").vw).setText("Copy");
    }
}
