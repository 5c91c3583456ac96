/*
 * Drives the converter tab through the activity's own views. Each test starts an accepted app,
 * fills the first field and clicks a direction button. Then it reads the second field, clears both
 * fields or copies the result.
 */
package com.sollatec.xian;

import static org.junit.Assert.assertEquals;

import android.content.ClipboardManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 7: the Uni-Zg converter tab. */
@RunWith(RobolectricTestRunner.class)
public class ConverterTest {
    private static final String ZAWGYI = "ျမန္မာစာ";
    private static final String UNICODE = "မြန်မာစာ";

    /**
     * Host.click runs idle, so the result is in the second field when it is read.
     */
    private static String convert(Host host, String text, boolean toUnicode) throws Exception {
        host.activity._converteredt1.setText(text);
        host.click((toUnicode ? host.activity._zgtounibtn : host.activity._unitozgbtn).getObject());
        return host.activity._converteredt2.getText();
    }

    @Test
    public void convertsBothWays() throws Exception {
        Host host = Host.accepted();
        assertEquals(UNICODE, convert(host, ZAWGYI, true));
        assertEquals(ZAWGYI, convert(host, UNICODE, false));
        // Empty input gives empty output in both directions.
        assertEquals("", convert(host, "", true));
        assertEquals("", convert(host, "", false));
    }

    @Test
    public void clearEmptiesBothFields() throws Exception {
        Host host = Host.accepted();
        // A conversion fills both fields first, so Clear is shown to empty non-empty fields.
        convert(host, ZAWGYI, true);
        host.click(host.activity._clearbtn.getObject());
        assertEquals("", host.activity._converteredt1.getText());
        assertEquals("", host.activity._converteredt2.getText());
    }

    @Test
    public void copyPutsTheResultOnTheClipboard() throws Exception {
        Host host = Host.accepted();
        convert(host, ZAWGYI, true);
        host.click(host.activity._copyresultbtn.getObject());
        ClipboardManager clipboard = (ClipboardManager) host.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard must hold the converted text, not the input.
        assertEquals(UNICODE, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied to clipboard.", Host.toast());
    }
}
