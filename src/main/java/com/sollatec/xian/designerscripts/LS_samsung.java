/*
 * Lays out one screen: all views are scaled at rate 0.3, then the "samsunglv" view is placed and
 * sized as fractions of the parent size.
 */
package com.sollatec.xian.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_samsung {
    public static void LS_general(LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) {
        LayoutBuilder.setScaleRate(0.3);
        LayoutBuilder.scaleAll(views);
        // With height 1000, top is 50 and height 850, so the view ends at 900 and leaves the
        // bottom tenth of the parent empty.
        views.get("samsunglv").vw.setLeft((int)(0.05 * width));
        views.get("samsunglv").vw.setTop((int)(0.05 * height));
        views.get("samsunglv").vw.setWidth((int)(0.9 * width));
        views.get("samsunglv").vw.setHeight((int)(0.85 * height));

    }
}
