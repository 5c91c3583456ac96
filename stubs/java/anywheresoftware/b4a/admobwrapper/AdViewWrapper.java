/*
 * Plain stand-in for the AdMob library (ads are not rebuilt): the banner is a placeholder view and
 * no ad is ever served, so each LoadAd answers <eventname>_failedtoreceivead later on the main thread.
 */
package anywheresoftware.b4a.admobwrapper;

import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ViewWrapper;

public class AdViewWrapper extends ViewWrapper<TextView> {
    static final String NO_FILL = "No fill";

    public void Initialize2(BA ba, String eventName, String adUnitId, Object adSize) {
        this.ba = ba;
        this.eventName = eventName.toLowerCase(BA.cul);
        TextView placeholder = new TextView(ba.context);
        placeholder.setText("Ad");
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setTextColor(Color.DKGRAY);
        placeholder.setBackgroundColor(Color.LTGRAY);
        setObject(placeholder);
    }

    public void LoadAd() {
        ba.raiseEventFromDifferentThread(this, null, 0, eventName + "_failedtoreceivead", false, new Object[]{NO_FILL});
    }

    public static class MobileAdsWrapper {
        /** Raises mobileads_ready later on the main thread; returns its sender. */
        public Object Initialize(BA ba) {
            ba.raiseEventFromDifferentThread(this, null, 0, "mobileads_ready", false, null);
            return this;
        }
    }

    public static class InterstitialAdWrapper {
        private BA ba;
        private String eventName;

        public void Initialize(BA ba, String eventName, String adUnitId) {
            this.ba = ba;
            this.eventName = eventName.toLowerCase(BA.cul);
        }

        public void LoadAd(BA ba) {
            ba.raiseEventFromDifferentThread(this, null, 0, eventName + "_failedtoreceivead", false, new Object[]{NO_FILL});
        }

        /** No ad is ever loaded. */
        public boolean getReady() {
            return false;
        }

        public void Show(BA ba) {
            throw new IllegalStateException("No ad is loaded.");
        }
    }
}
