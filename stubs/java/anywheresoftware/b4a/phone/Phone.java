/*
 * Stand-in for the B4A Phone library: shell commands, device values and settings, browser intents.
 */
package anywheresoftware.b4a.phone;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import anywheresoftware.b4a.BA;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

public class Phone {
    public static class PhoneIntents {
        public static Intent OpenBrowser(String uri) {
            return new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        }
    }

    /** Runs the command (its words, then args) and appends its output, less the last line break. */
    public static int Shell(String command, String[] args, StringBuilder stdOut, StringBuilder stdErr)
            throws IOException, InterruptedException {
        ArrayList<String> words = new ArrayList<>(Arrays.asList(command.split(" ")));
        if (args != null) {
            words.addAll(Arrays.asList(args));
        }
        java.lang.Process process = new ProcessBuilder(words).start();
        append(process.getInputStream(), stdOut);
        append(process.getErrorStream(), stdErr);
        return process.waitFor();
    }

    private static void append(InputStream in, StringBuilder out) throws IOException {
        String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        if (out != null) {
            out.append(text.endsWith("\n") ? text.substring(0, text.length() - 1) : text);
        }
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static String GetSettings(String setting) {
        return Settings.Secure.getString(BA.applicationContext.getContentResolver(), setting);
    }
}
