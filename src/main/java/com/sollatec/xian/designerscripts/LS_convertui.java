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
        // The rate is set before scaleAll so that call uses it. The setters below then replace the
        // bounds it gave each named view.
        LayoutBuilder.setScaleRate(0.3);
        LayoutBuilder.scaleAll(vw);
        // Values shared by several views of the layout
        int margin = (int) (0.03 * Width);
        // The casts truncate, so Width 1080 gives margin 32 and buttonWidth 324. Every name must
        // be a key in vw, or get returns null and the call throws.
        vw.get("zgtounibtn").vw.setLeft(margin);
        int buttonTop = (int) (0.39 * Height);
        vw.get("zgtounibtn").vw.setTop(buttonTop);
        int buttonWidth = (int) (0.3 * Width);
        vw.get("zgtounibtn").vw.setWidth(buttonWidth);
        int buttonHeight = (int) (0.09 * Height);
        vw.get("zgtounibtn").vw.setHeight(buttonHeight);
        ((TextViewWrapper) vw.get("zgtounibtn").vw).setText("Zg to Uni");
        // The buttons span 0.03-0.33, 0.34-0.64 and 0.77-0.97 of the width, so they never overlap.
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
        // This ends at 0.38 of the height, just above the button row at 0.39.
        vw.get("converteredt1").vw.setLeft(margin);
        vw.get("converteredt1").vw.setTop((int) (0.02 * Height));
        int editWidth = (int) (0.94 * Width);
        vw.get("converteredt1").vw.setWidth(editWidth);
        vw.get("converteredt1").vw.setHeight((int) (0.36 * Height));
        vw.get("converteredt2").vw.setLeft(margin);
        vw.get("converteredt2").vw.setTop((int) (0.49 * Height));
        vw.get("converteredt2").vw.setWidth(editWidth);
        vw.get("converteredt2").vw.setHeight((int) (0.4 * Height));
        // This button lies inside converteredt2's area, at 0.75-0.95 of the width and 0.78-0.87 of
        // the height.
        vw.get("copyresultbtn").vw.setLeft((int) (Width * 0.75));
        vw.get("copyresultbtn").vw.setTop((int) (Height * 0.78));
        vw.get("copyresultbtn").vw.setWidth(smallButtonWidth);
        vw.get("copyresultbtn").vw.setHeight(buttonHeight);
        ((TextViewWrapper) vw.get("copyresultbtn").vw).setText("Copy");
    }
}
