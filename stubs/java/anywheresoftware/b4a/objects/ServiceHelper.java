/*
 * Stand-in for the B4A runtime's ServiceHelper.StarterHelper: the activity waits for the starter
 * service, which the runtime starts first.
 */
package anywheresoftware.b4a.objects;

import android.app.Activity;
import android.content.Intent;

import anywheresoftware.b4a.BA;

public class ServiceHelper {
    public static class StarterHelper {
        public static boolean starterCreated;
        private static Runnable afterStarter;

        /** True when the starter runs already; else it is started and onStart runs once it is created. */
        public static boolean startFromActivity(Activity activity, BA processBA, Runnable onStart, boolean wait) {
            if (starterCreated) {
                return true;
            }
            afterStarter = onStart;
            activity.startService(new Intent().setClassName(activity, activity.getPackageName() + ".starter"));
            return false;
        }

        /** The starter service calls this once it is created. */
        public static void starterCreated() {
            starterCreated = true;
            if (afterStarter != null) {
                BA.handler.post(afterStarter);
                afterStarter = null;
            }
        }
    }
}
