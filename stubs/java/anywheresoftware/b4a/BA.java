/*
 * Stand-in for the B4A runtime's BA class, written from its callers in main: it routes events to a
 * module's _name subs and hands an event to a resumable sub that waits for it (Wait For).
 */
package anywheresoftware.b4a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class BA {
    public static Handler handler;
    public static final Locale cul = Locale.US;
    public static String packageName;
    public static Context applicationContext;
    /** The activity of the latest activity BA; the keywords that take no BA act on it. */
    public static WeakReference<Activity> currentActivity = new WeakReference<>(null);
    /** The resumable subs that wait for an event: per event name, entries {sender filter, sub, BA}. */
    private static final HashMap<String, ArrayList<Object[]>> waiting = new HashMap<>();

    public final Context context;
    public final Activity activity;
    public final BALayout vg;
    public final SharedProcessBA sharedProcessBA;

    public BA(Context context, BALayout vg, BA processBA, String notUsed, String notUsed2) {
        this.context = context;
        this.vg = vg;
        activity = context instanceof Activity ? (Activity) context : null;
        if (activity != null) {
            currentActivity = new WeakReference<>(activity);
        }
        if (processBA == null) {
            sharedProcessBA = new SharedProcessBA();
            applicationContext = context.getApplicationContext();
            packageName = context.getPackageName();
            handler = new Handler(Looper.getMainLooper());
        } else {
            sharedProcessBA = processBA.sharedProcessBA;
        }
    }

    /** What the BAs of one module share. */
    public static class SharedProcessBA {
        public WeakReference<BA> activityBA;
        final HashMap<String, Method> subs = new HashMap<>();
        boolean activityPaused;
        Exception lastException;
    }

    /** A sub that can wait: main's ResumableSub_ classes, resumed with the event's parameters. */
    public abstract static class ResumableSub {
        public int state;
        public int catchState;

        public abstract void resume(BA ba, Object[] result) throws Exception;
    }

    public interface IterableList {
        int getSize();

        Object Get(int index);
    }

    /** The activity this BA belongs to: its own, or for a process BA that of its activity BA. */
    public Activity getActivity() {
        return activity != null ? activity : sharedProcessBA.activityBA.get().activity;
    }

    public void loadHtSubs(Class<?> module) {
        for (Method method : module.getDeclaredMethods()) {
            if (method.getName().startsWith("_")) {
                sharedProcessBA.subs.put(method.getName().substring(1).toLowerCase(cul), method);
            }
        }
    }

    public boolean subExists(String sub) {
        return sharedProcessBA.subs.containsKey(sub.toLowerCase(cul));
    }

    public Object raiseEvent(Object sender, String event, Object... params) {
        return raiseEvent2(sender, false, event, false, params);
    }

    /** A waiting sub whose sender filter matches takes the event; else the module's sub gets it. */
    public Object raiseEvent2(Object sender, boolean allowDuringPause, String event, boolean throwErrorIfMissing,
            Object... params) {
        event = event.toLowerCase(cul);
        if (sharedProcessBA.activityPaused && !allowDuringPause) {
            return null;
        }
        if (resumeWaiting(event, sender, params)) {
            return null;
        }
        Method sub = sharedProcessBA.subs.get(event);
        if (sub == null) {
            if (throwErrorIfMissing) {
                throw new RuntimeException("Sub " + event + " was not found.");
            }
            return null;
        }
        try {
            return sub.invoke(null, params == null ? new Object[0] : params);
        } catch (InvocationTargetException e) {
            throw unchecked(e.getCause());
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    public void raiseEventFromUI(Object sender, String event, Object... params) {
        handler.post(() -> raiseEvent(sender, event, params));
    }

    public void raiseEventFromDifferentThread(Object sender, Object container, int taskId, String event,
            boolean throwErrorIfMissing, Object[] params) {
        handler.post(() -> raiseEvent2(sender, false, event, throwErrorIfMissing, params));
    }

    /** Registers a Wait For: the next matching event resumes the sub (a null filter takes any sender). */
    public void waitFor(String event, ResumableSub sub, Object senderFilter) {
        waiting.computeIfAbsent(event.toLowerCase(cul), k -> new ArrayList<>())
                .add(new Object[]{unwrap(senderFilter), sub, this});
    }

    /** Resumes the first sub waiting for this event from this sender; false when none waits. */
    public static boolean resumeWaiting(String event, Object sender, Object[] params) {
        ArrayList<Object[]> subs = waiting.get(event);
        if (subs == null) {
            return false;
        }
        for (Object[] entry : subs) {
            if (entry[0] == null || entry[0] == unwrap(sender)) {
                subs.remove(entry);
                try {
                    ((ResumableSub) entry[1]).resume((BA) entry[2], params);
                } catch (Exception e) {
                    throw unchecked(e);
                }
                return true;
            }
        }
        return false;
    }

    private static Object unwrap(Object o) {
        return o instanceof AbsObjectWrapper ? ((AbsObjectWrapper<?>) o).getObject() : o;
    }

    private static RuntimeException unchecked(Throwable t) {
        if (t instanceof RuntimeException) {
            return (RuntimeException) t;
        }
        if (t instanceof Error) {
            throw (Error) t;
        }
        return new RuntimeException(t);
    }

    /** Nothing hooks into this app's activity. */
    public boolean runHook(String name, Object target, Object[] args) {
        return false;
    }

    public void setActivityPaused(boolean paused) {
        sharedProcessBA.activityPaused = paused;
    }

    /** No job starts an activity for a result, so no result has a receiver. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void setLastException(Exception e) {
        sharedProcessBA.lastException = e;
    }

    public static void LogInfo(String message) {
        Log.i("B4A", message);
    }

    public static String ObjectToString(Object o) {
        if (o instanceof Double || o instanceof Float) {
            double d = ((Number) o).doubleValue();
            if (d == Math.rint(d) && !Double.isInfinite(d)) {
                return String.valueOf((long) d);
            }
        }
        return String.valueOf(o);
    }

    public static CharSequence ObjectToCharSequence(Object o) {
        return o instanceof CharSequence ? (CharSequence) o : ObjectToString(o);
    }

    public static boolean ObjectToBoolean(Object o) {
        return o instanceof Boolean ? (Boolean) o : Boolean.parseBoolean(String.valueOf(o));
    }

    public static double ObjectToNumber(Object o) {
        return o instanceof Number ? ((Number) o).doubleValue() : Double.parseDouble(String.valueOf(o));
    }

    public static String NumberToString(int number) {
        return String.valueOf(number);
    }

    public static <T extends Enum<T>> T getEnumFromString(Class<T> type, String name) {
        return Enum.valueOf(type, name);
    }

    public static boolean isShellModeRuntimeCheck(BA ba) {
        return false;
    }
}
