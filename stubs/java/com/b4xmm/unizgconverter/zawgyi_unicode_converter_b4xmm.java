/*
 * Stand-in for the Zawgyi/Unicode converter library: hands the conversion on to ICU's transliterators
 * (Zawgyi-my and my-Zawgyi) in Android's android.icu.
 */
package com.b4xmm.unizgconverter;

import android.icu.text.Transliterator;

import anywheresoftware.b4a.BA;

public class zawgyi_unicode_converter_b4xmm {
    private Transliterator zawgyiToUnicode;
    private Transliterator unicodeToZawgyi;

    public String _initialize(BA ba) {
        zawgyiToUnicode = Transliterator.getInstance("Zawgyi-my");
        unicodeToZawgyi = Transliterator.getInstance("my-Zawgyi");
        return "";
    }

    public String _zg2uni(String text) {
        return zawgyiToUnicode.transliterate(text);
    }

    public String _uni2zg(String text) {
        return unicodeToZawgyi.transliterate(text);
    }
}
