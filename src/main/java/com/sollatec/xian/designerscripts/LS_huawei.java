/*
 * Lays out one screen: all views are scaled at rate 0.3, then the "huaweilv" view is placed and
 * sized as fixed fractions of the parent size.
 */
package com.sollatec.xian.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_huawei {
    public static void LS_general(LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) {
        LayoutBuilder.setScaleRate(0.3);
        LayoutBuilder.scaleAll(views);
        // On a 1000x2000 parent this gives left 50, top 100, width 900 and height 1700, and the
        // int casts drop any fraction.
        views.get("huaweilv").vw.setLeft((int)(0.05 * width));
        views.get("huaweilv").vw.setTop((int)(0.05 * height));
        views.get("huaweilv").vw.setWidth((int)(0.9 * width));
        views.get("huaweilv").vw.setHeight((int)(0.85 * height));

    }
}
