package com.sollatec.xian;

import anywheresoftware.b4a.BA;

import java.util.Random;

/** Class module apictrl: keeps an interval drawn at random below the magnitude it is given. */
public class apictrl {
    public int _interval = 0;

    public String _initialize(BA ba) {
        return "";
    }

    public String _randomizeinterval(int bound) {
        _interval = new Random().nextInt(Math.abs(bound) + 1);
        return "";
    }
}
