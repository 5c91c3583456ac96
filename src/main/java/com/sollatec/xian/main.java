/*
 * Runs the app's only screen: a font catalogue fetched from a server, a Zawgyi/Unicode text
 * converter tab and a device information tab, all driven through the B4A runtime object processBA.
 * onCreate creates processBA, and WaitForLayout polls until the layout has a size before
 * afterFirstLayout raises "globals" and "activity_create". From there a chain of resumable subs
 * runs: a terms dialog, initial loading, a connectivity check, then _fetchmainurl, _fetch, or
 * _fetchbackupurl as a fallback, which fill the list and finally the offline tabs. A tap on an
 * item loads an interstitial ad, and the ad's close or failure event resumes the tapped item
 * through _startdatamake into a download and an optional APK install. Static state such as
 * mostCurrent, processBA, the shared _csbuilder and the _clickedindex/_clickeditem pair links
 * these steps, and each resumable sub returns at every Common.WaitFor and is re-entered with the
 * event's arguments.
 */
package com.sollatec.xian;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Layout;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.admobwrapper.AdViewWrapper;
import anywheresoftware.b4a.agraham.byteconverter.ByteConverter;
import anywheresoftware.b4a.agraham.dialogs2.InputDialog;
import anywheresoftware.b4a.keywords.B4AApplication;
import anywheresoftware.b4a.keywords.Bit;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.CSBuilder;
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.ListViewWrapper;
import anywheresoftware.b4a.objects.RuntimePermissions;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.StringUtils;
import anywheresoftware.b4a.objects.TabStripViewPager;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.JSONParser;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4j.object.JavaObject;

import b4a.example3.customlistview;
import b4a.util.BClipboard;

import com.b4xmm.unizgconverter.zawgyi_unicode_converter_b4xmm;

import de.amberhome.objects.appcompat.ACActionBar;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Static fields live for the whole process and survive the activity being recreated. Instance
 * fields belong to one activity object and are rebuilt by _globals through mostCurrent. Because
 * almost every static sub reaches views as mostCurrent._x, those subs assume a live, non-null
 * mostCurrent.
 */
public class main extends AppCompatActivity implements B4AActivity {
    /**
     * Pages are added by _fetch and _fetchbackupurl (one "tabA" page per version entry) and then
     * by _populatedeviceinfo (the converter and device info pages), so the page order follows the
     * order of those calls.
     */
    public static TabStripViewPager _tabs;
    public static ByteConverter _byteconverter;
    public static StringUtils _stringutils;
    public static CSBuilder _csbuilder;
    public static String _mainserverurl = "";
    public static B4XViewWrapper.XUI _xui;
    /**
     * Index of the list item last tapped. It is kept here because the download for that item
     * starts later, from the interstitial ad's close or failure handler rather than from the tap
     * itself.
     */
    public static int _clickedindex;
    /**
     * True when the Android release's major number is below 11 (set in
     * ResumableSub_initialDataload). ResumableSub_dataMake uses it to choose between the external
     * storage root and _safedirpath.
     */
    public static boolean _lowandroid;
    /**
     * App-specific external directory from RuntimePermissions, set in _globals. It is the download
     * target when _lowandroid is false, and any per-font folder is ignored in that case.
     */
    public static String _safedirpath = "";
    /**
     * Guards WaitForLayout so that afterFirstLayout runs at most once for each onCreate. onCreate
     * resets it to false before posting the wait.
     */
    static boolean afterFirstLayout;
    /**
     * Key parts for _xorDecode. Entries 0 to 2 are computed on the first call and cached for the
     * process, and entry 3 is rewritten on every call because it depends on the salt.
     */
    private static byte[][] keyParts;
    /**
     * When true, onPause still raises activity_pause but keeps mostCurrent and leaves processBA
     * unpaused.
     */
    public static boolean dontPause;
    public static final boolean fullScreen = false;
    public static final boolean includeTitle = true;
    /**
     * True until the first activity_create of this process has been raised. It reaches
     * ResumableSub_Activity_Create as firstTime, which decides whether the terms dialog is shown.
     */
    static boolean isFirst = true;
    /**
     * The instance currently in the foreground, or null after a real pause. Static subs,
     * ResumeMessage and WaitForLayout all compare against it to ignore stale instances.
     */
    public static main mostCurrent;
    /**
     * Weak reference to an instance that paused without finishing. The next onCreate finishes it
     * so only one instance remains, and onDestroy clears it.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * Created once per process in onCreate. loadHtSubs registers the underscore-named methods so
     * events such as "rf_click" or "jobdone" can be dispatched to them, and the resumable subs use
     * it as their runtime.
     */
    public static BA processBA;
    /**
     * Makes initializeProcessGlobals run its body once per process, even though every
     * afterFirstLayout calls it.
     */
    private static boolean processGlobalsRun;
    ActivityWrapper _activity;
    BA activityBA;
    BALayout layout;
    /**
     * Filled by addMenuItem, which the runtime calls for each AddMenuItem3 in
     * ResumableSub_Activity_Create. onCreateOptionsMenu later turns the entries into native menu
     * items in the same order.
     */
    ArrayList<B4AMenuItem> menuItems;
    /**
     * Cached result of subExists("activity_keypress"); null means it has not been looked up yet.
     * onKeyUpSubExist works the same way for "activity_keyup".
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
    public Common __c = null;
    /**
     * Font data list (eight strings) of the tapped item, held across the interstitial ad.
     * _startdatamake ignores anything that is not a java.util.List and replaces this value with a
     * plain Object, so a second ad event for the same tap starts nothing.
     */
    public Object _clickeditem = null;
    public RuntimePermissions _permissions = null;
    public httpjob _httpjob = null;
    public Phone _phone = null;
    public bitmapsasync _bitmaploader = null;
    public TypefaceWrapper _regularfont = null;
    public TypefaceWrapper _boldfont = null;
    public TypefaceWrapper _bodyfont = null;
    public apictrl _apictrl = null;
    public customlistview _clv = null;
    public B4XViewWrapper _fontname = null;
    public B4XViewWrapper _fontpreview = null;
    public LabelWrapper _downloadsize = null;
    public ACActionBar _actionbar = null;
    public LabelWrapper _coverlabel = null;
    public ButtonWrapper _zgtounibtn = null;
    public ButtonWrapper _unitozgbtn = null;
    public ButtonWrapper _clearbtn = null;
    public EditTextWrapper _converteredt1 = null;
    public EditTextWrapper _converteredt2 = null;
    /**
     * Re-initialized on every converter button click before it is used.
     */
    public zawgyi_unicode_converter_b4xmm _zawgyiconverter = null;
    public ButtonWrapper _copyresultbtn = null;
    public ListViewWrapper _deviceinfolv = null;
    public AdViewWrapper.MobileAdsWrapper _mobileads = null;
    public AdViewWrapper _bannerad = null;
    public AdViewWrapper.InterstitialAdWrapper _interstitialad = null;
    public starter _starter = null;
    public httputils2service _httputils2service = null;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Set first so that WaitForLayout, static subs and the previous-instance check all see
        // this instance as current.
        mostCurrent = this;
        // The first creation in a process builds the runtime and registers the event subs. Any
        // later creation instead finishes a leftover instance that paused without finishing.
        if (processBA == null) {
            (processBA = new BA(getApplicationContext(), null, null, "", ""))
                    .loadHtSubs(getClass());
            // Stores the display density for BALayout's dip-to-pixel conversions; this is done
            // once per process together with processBA.
            BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
        } else {
            WeakReference<Activity> previousOne = main.previousOne;
            if (previousOne != null) {
                Activity activity = previousOne.get();
                // The comparison with this prevents the new instance from finishing itself if the
                // weak reference still points to it.
                if (activity != null && activity != this) {
                    BA.LogInfo("Killing previous instance (main).");
                    activity.finish();
                }
            }
        }
        // Keeps the process marked paused until afterFirstLayout or ResumeMessage clears it.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        // Drops the shared reference to the previous activity's BA. afterFirstLayout installs a
        // fresh weak reference once the new layout exists.
        processBA.sharedProcessBA.activityBA = null;
        // The layout is kept in a field because WaitForLayout polls its width and activityBA is
        // built on it.
        setContentView(this.layout = new BALayout(this));
        afterFirstLayout = false;
        WaitForLayout waitForLayout = new WaitForLayout();
        // The layout wait is posted here, 5 ms later, only when startFromActivity returns true.
        // Otherwise the runnable has been handed to the helper.
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, waitForLayout, false)) {
            BA.handler.postDelayed(waitForLayout, 5L);
        }
    }

    private void afterFirstLayout() {
        // While the layout was being waited for, a newer instance may have become current; in that
        // case this stale instance does nothing.
        if (this != mostCurrent) {
            return;
        }
        // The activity-level BA binds views to this layout and forwards to processBA. It must
        // exist before any layout is loaded or any event handler touches views.
        activityBA = new BA(this, layout, main.processBA, "", "");
        // The shared process state holds only a weak reference, so it does not keep a finished
        // activity alive.
        main.processBA.sharedProcessBA.activityBA = new WeakReference<>(activityBA);
        // Restarts view id numbering for the views this activity will create.
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        // Runs only in shell mode. The SHELL event is raised just on the first creation, and
        // CREATE hands the runtime objects over before the activity wrapper is re-initialized.
        if (BA.isShellModeRuntimeCheck(main.processBA)) {
            if (isFirst) {
                main.processBA.raiseEvent2(null, true, "SHELL", false);
            }
            BA processBA = main.processBA;
            processBA.raiseEvent2(null, true, "CREATE", true, "", processBA, activityBA, _activity,
                    Common.Density, mostCurrent);
            _activity.reinitializeForShell(activityBA, "activity");
        }
        // Order matters: process globals create the shared helpers such as _csbuilder once,
        // _globals then rebuilds the per-activity objects and fonts, and only afterwards can
        // activity_create use both.
        initializeProcessGlobals();
        initializeGlobals();
        BA.LogInfo("** Activity (main) Create, isFirst = " + isFirst + " **");
        // activity_create reaches _activity_create, which starts ResumableSub_Activity_Create.
        // That sub shows the terms dialog on the first run and then loads the data.
        main.processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
        isFirst = false;
        // The create handler can indirectly replace mostCurrent; a replaced instance must not
        // raise resume or mark the process active.
        if (this != mostCurrent) {
            return;
        }
        main.processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (main) Resume **");
        main.processBA.raiseEvent(null, "activity_resume");
        // Calls invalidateOptionsMenu through reflection so the menu is rebuilt with the items
        // that activity_create added. A failure only prints a stack trace.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            try {
                Activity.class.getMethod("invalidateOptionsMenu").invoke(this, (Object[]) null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void addMenuItem(B4AMenuItem item) {
        // The list is created on first use; items keep insertion order and duplicates are not
        // filtered.
        if (menuItems == null) {
            menuItems = new ArrayList<>();
        }
        menuItems.add(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        try {
            // The home button is enabled through reflection only when a sub handles
            // activity_actionbarhomeclick. Any reflection failure is printed and menu building
            // continues.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class)
                        .invoke(getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A hook that returns true takes over the menu completely, and the B4A items are then not
        // added.
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[]{menu})) {
            return true;
        }
        ArrayList<B4AMenuItem> menuItems = this.menuItems;
        // Returning false when no items were registered tells the system to show no options menu.
        if (menuItems == null) {
            return false;
        }
        for (B4AMenuItem item : menuItems) {
            MenuItem menuItem = menu.add(item.title);
            if (item.drawable != null) {
                menuItem.setIcon(item.drawable);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                try {
                    if (item.addToBar) {
                        // Items flagged addToBar go into the action bar when there is room.
                        // setShowAsAction is reached through reflection.
                        MenuItem.class.getMethod("setShowAsAction", int.class).invoke(menuItem, MenuItem.SHOW_AS_ACTION_IF_ROOM);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The event name is lowercased and "_click" is appended at click time, so the item
            // registered as "rf" calls _rf_click and "abt" calls _abt_click.
            menuItem.setOnMenuItemClickListener(new B4AMenuItemsClickListener(item.eventName.toLowerCase(BA.cul)));
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's home button is turned into the activity_actionbarhomeclick event and
        // consumed here. Every other item falls through to the default handling, which for B4A
        // items has already been done by their own click listener.
        if (item.getItemId() == android.R.id.home) {
            processBA.raiseEvent(null, "activity_actionbarhomeclick");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Always returns true so the menu stays visible, whatever the hook does.
        processBA.runHook("onprepareoptionsmenu", this, new Object[]{menu});
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        processBA.runHook("onstart", this, null);
    }

    @Override
    protected void onStop() {
        super.onStop();
        processBA.runHook("onstop", this, null);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The event is raised only when a matching sub exists, which avoids dispatch work on every
        // focus change.
        if (processBA.subExists("activity_windowfocuschanged")) {
            processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
        }
    }

    /**
     * Returns this class. It is passed as the event target when httpjob objects are initialized,
     * so their completion events are raised for this module.
     */
    public static Class<?> getObject() {
        return main.class;
    }

    @Override
    public boolean onKeyDown(int kc, KeyEvent event) {
        // A hook may consume the key before the B4A key handling is consulted.
        if (processBA.runHook("onkeydown", this, new Object[]{kc, event})) {
            return true;
        }
        if (onKeySubExist == null) {
            onKeySubExist = processBA.subExists("activity_keypress");
        }
        if (onKeySubExist) {
            // On API 18 and above, the back key is consumed at once and the keypress event is
            // posted to run later; other keys are handled synchronously.
            if (kc == KeyEvent.KEYCODE_BACK && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                HandleKeyDelayed delayed = new HandleKeyDelayed();
                delayed.kc = kc;
                BA.handler.post(delayed);
                return true;
            }
            // runDirectly returns false only when the sub explicitly declined a key other than
            // back; in that case the default key handling runs.
            if (new HandleKeyDelayed().runDirectly(kc)) {
                return true;
            }
        }
        return super.onKeyDown(kc, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (processBA.runHook("onkeyup", this, new Object[]{keyCode, event})) {
            return true;
        }
        if (onKeyUpSubExist == null) {
            onKeyUpSubExist = processBA.subExists("activity_keyup");
        }
        if (onKeyUpSubExist) {
            // A null result, meaning the sub returned no value, counts as handled just like true.
            // Only an explicit false lets the default onKeyUp run.
            Boolean handled = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
            if (handled == null || handled) {
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent means later getIntent calls see the newest intent rather
        // than the one that created the activity.
        setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[]{intent});
    }

    @Override
    public void onPause() {
        super.onPause();
        // If afterFirstLayout never ran there is no activity wrapper and no activityBA, so nothing
        // can be paused.
        if (_activity == null) {
            return;
        }
        // A stale instance pausing after a newer one became current must not pause the process or
        // clear mostCurrent.
        if (this != mostCurrent) {
            return;
        }
        // Open message boxes are dismissed before the pause event is raised.
        Msgbox.dismiss(true);
        if (!dontPause) {
            BA.LogInfo("** Activity (main) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        } else {
            BA.LogInfo("** Activity (main) Pause event (activity is not paused). **");
        }
        if (mostCurrent != null) {
            // The event carries isFinishing as UserClosed, so a handler can tell a user exit from
            // a rotation or a move to the background.
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
        }
        // A real pause marks the process paused and clears mostCurrent. After that
        // isAnyActivityVisible returns false and a pending ResumeMessage for this instance is
        // ignored.
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }
        // An instance that pauses without finishing is remembered so the next onCreate can finish
        // it.
        if (!activityBA.activity.isFinishing()) {
            previousOne = new WeakReference<>(this);
        }
        Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A destroyed instance needs no finishing later, so the reference is dropped.
        previousOne = null;
        processBA.runHook("ondestroy", this, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        mostCurrent = this;
        Msgbox.isDismissing = false;
        // On the very first resume activityBA is still null because the layout wait has not
        // finished, and afterFirstLayout raises activity_resume itself. Later resumes post a
        // ResumeMessage so the event runs after the current message has been handled.
        if (activityBA != null) {
            ResumeMessage message = new ResumeMessage(mostCurrent);
            BA.handler.post(message);
        }
        processBA.runHook("onresume", this, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result goes to processBA first; the hook receives only the request and result codes,
        // not the data intent.
        processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[]{requestCode, resultCode});
    }

    private static void initializeGlobals() {
        // Raises the "globals" event, which runs _globals and rebuilds every per-activity field on
        // mostCurrent.
        processBA.raiseEvent2(null, true, "globals", false, (Object[]) null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // One activity_permissionresult event is raised per permission, with grantResults read at
        // the same index. For example, two permissions where only the first is granted produce
        // (first, true) and then (second, false).
        for (int index = 0; index < permissions.length; index++) {
            Object[] args = {permissions[index], grantResults[index] == PackageManager.PERMISSION_GRANTED};
            processBA.raiseEventFromDifferentThread(null, null, 0, "activity_permissionresult", true, args);
        }
    }

    public static boolean isAnyActivityVisible() {
        return mostCurrent != null;
    }

    public static String _abt_click() throws Exception {
        // Message and title each start a fresh _csbuilder chain. Java evaluates arguments left to
        // right, so the message text is fully built by getObject before Initialize resets the
        // shared builder for the title.
        Common.MsgboxAsync(BA.ObjectToCharSequence(_csbuilder.Initialize().Typeface(mostCurrent._regularfont.getObject())
                .Alignment(BA.getEnumFromString(Layout.Alignment.class, "ALIGN_CENTER"))
                .Append(BA.ObjectToCharSequence("\nVersion : 5\nDeveloped by support@fontstudio.example.")).PopAll()
                .getObject()),
                BA.ObjectToCharSequence(_csbuilder.Initialize().Typeface(mostCurrent._boldfont.getObject()).Bold()
                .Alignment(BA.getEnumFromString(Layout.Alignment.class, "ALIGN_CENTER"))
                .Append(BA.ObjectToCharSequence("")).PopAll().getObject()), processBA);
        return "";
    }

    public static void _activity_create(boolean firstTime) throws Exception {
        // The resumable sub is created with a null parent because all subs here are static and
        // reach the activity through mostCurrent.
        new ResumableSub_Activity_Create(null, firstTime).resume(processBA, null);
    }

    /**
     * The banner ad's events only log; the banner has no further behaviour here.
     */
    public static String _ad_adclosed() throws Exception {
        Common.LogImpl("", "Closed", 0);
        return "";
    }

    public static String _ad_adopened() throws Exception {
        Common.LogImpl("", "Opened", 0);
        return "";
    }

    public static String _ad_failedtoreceivead(String errorCode) throws Exception {
        Common.LogImpl("", "Failed: " + errorCode, 0);
        return "";
    }

    public static String _ad_receivead() throws Exception {
        Common.LogImpl("", "Adview received", 0);
        return "";
    }

    /**
     * Loads the converter and device info pages into the tab strip and then fills the device info
     * list. Loading "deviceinfoUi" is what binds _deviceinfolv, so the list must be styled only
     * after these two LoadLayout calls.
     */
    public static String _populatedeviceinfo() throws Exception {
        _tabs.LoadLayout("convertUi", BA.ObjectToCharSequence("Uni-Zg Converter"));
        _tabs.LoadLayout("deviceinfoUi", BA.ObjectToCharSequence("Device Info"));
        LabelWrapper label = mostCurrent._deviceinfolv.getTwoLinesLayout().Label;
        label.setTextColor(Color.GRAY);
        LabelWrapper secondLabel = mostCurrent._deviceinfolv.getTwoLinesLayout().SecondLabel;
        secondLabel.setTextColor(Color.BLACK);
        mostCurrent._deviceinfolv.getTwoLinesLayout().Label.setTypeface(mostCurrent._regularfont.getObject());
        // Shrinks the first line by 4 units relative to its current size. For example, a label at
        // 18 becomes 14.
        mostCurrent._deviceinfolv.getTwoLinesLayout().Label
                .setTextSize(mostCurrent._deviceinfolv.getTwoLinesLayout().Label.getTextSize() - 4.0F);
        mostCurrent._deviceinfolv.getTwoLinesLayout().SecondLabel.setTypeface(mostCurrent._boldfont.getObject());
        StringBuilderWrapper modelOutput = new StringBuilderWrapper();
        modelOutput.Initialize();
        // Runs getprop in a shell and collects its standard output in the StringBuilder; the error
        // stream argument is null. The row then shows whatever text the command wrote.
        Phone.Shell("getprop ro.product.model", (String[]) Common.Null, modelOutput.getObject(),
                (StringBuilder) Common.Null);
        mostCurrent._deviceinfolv.AddTwoLines(BA.ObjectToCharSequence("Device Name"),
                BA.ObjectToCharSequence(modelOutput.getObject()));
        mostCurrent._deviceinfolv.AddTwoLines(BA.ObjectToCharSequence("Model"),
                BA.ObjectToCharSequence(Phone.getModel()));
        StringBuilderWrapper regionOutput = new StringBuilderWrapper();
        regionOutput.Initialize();
        // Reads a vendor-specific region property; the row shows whatever getprop prints for it.
        Phone.Shell("getprop ro.miui.build.region", (String[]) Common.Null, regionOutput.getObject(),
                (StringBuilder) Common.Null);
        mostCurrent._deviceinfolv.AddTwoLines(BA.ObjectToCharSequence("Region"),
                BA.ObjectToCharSequence(regionOutput.getObject()));
        StringBuilderWrapper releaseOutput = new StringBuilderWrapper();
        releaseOutput.Initialize();
        Phone.Shell("getprop ro.build.version.release", (String[]) Common.Null, releaseOutput.getObject(),
                (StringBuilder) Common.Null);
        mostCurrent._deviceinfolv.AddTwoLines(BA.ObjectToCharSequence("Android Version"),
                BA.ObjectToCharSequence(releaseOutput.getObject()));
        mostCurrent._deviceinfolv.AddTwoLines(BA.ObjectToCharSequence("Sdk Version"),
                BA.ObjectToCharSequence(Phone.getSdkVersion()));
        // Reads android_id through Phone.GetSettings rather than through a shell command.
        mostCurrent._deviceinfolv.AddTwoLines(BA.ObjectToCharSequence("Android id"),
                BA.ObjectToCharSequence(Phone.GetSettings("android_id")));
        StringBuilderWrapper miuiOutput = new StringBuilderWrapper();
        miuiOutput.Initialize();
        Phone.Shell("getprop ro.miui.ui.version.code", (String[]) Common.Null, miuiOutput.getObject(),
                (StringBuilder) Common.Null);
        mostCurrent._deviceinfolv.AddTwoLines(BA.ObjectToCharSequence("Miui Version"),
                BA.ObjectToCharSequence(miuiOutput.getObject()));
        return "";
    }

    public static boolean _canrequestinstallpackages() throws Exception {
        JavaObject context = new JavaObject();
        context.InitializeContext(processBA);
        // Calls PackageManager.canRequestPackageInstalls through JavaObject reflection. That
        // method exists only from Android O (API 26), and the shown callers check for O or newer
        // before reaching this path.
        return BA.ObjectToBoolean(((JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(),
                context.RunMethod("getPackageManager", (Object[]) Common.Null)))
                .RunMethod("canRequestPackageInstalls", (Object[]) Common.Null));
    }

    public static Common.ResumableSubWrapper _checkinstallationrequirements() throws Exception {
        // The sub starts at once and runs until its first wait or return. The wrapper lets callers
        // such as ResumableSub_installApk wait for its "complete" event and receive the boolean it
        // returns.
        ResumableSub_CheckInstallationRequirements requirements = new ResumableSub_CheckInstallationRequirements(null);
        requirements.resume(processBA, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(),
                requirements);
    }

    public static String _checkinternetandupdate() throws Exception {
        // The progress dialog is not cancelable; it is hidden by whichever path ends the fetch
        // chain.
        Common.ProgressDialogShow2(mostCurrent.activityBA,
                BA.ObjectToCharSequence(_csbuilder.Initialize().Typeface(mostCurrent._regularfont.getObject())
                .Append(BA.ObjectToCharSequence("Updating data ...")).PopAll().getObject()), false);
        Common.LogImpl("", "Checking internet..", 0);
        // The job is named "Job1" so that _jobdone can recognise this connectivity check among
        // other completed jobs.
        mostCurrent._httpjob._initialize(processBA, "Job1", getObject());
        mostCurrent._httpjob._download("https://blogger.com");
        return "";
    }

    public static boolean _checknonmarketappsenabled() throws Exception {
        // From API 26 unknown sources are granted per app (checked separately with
        // _canrequestinstallpackages), so the global setting is not consulted and true is
        // returned.
        if (Phone.getSdkVersion() >= Build.VERSION_CODES.O) {
            return true;
        }
        if (Phone.getSdkVersion() >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // API 17 to 20 read the setting from Settings.Global through reflection. For example,
            // SDK 19 takes this branch, while SDK 16 and SDK 22 fall through to Phone.GetSettings.
            if (Phone.getSdkVersion() < Build.VERSION_CODES.LOLLIPOP) {
                JavaObject context = new JavaObject();
                context.InitializeContext(processBA);
                JavaObject contentResolver = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(),
                        context.RunMethod("getContentResolver", (Object[]) Common.Null));
                JavaObject globalSettings = new JavaObject();
                globalSettings.InitializeStatic("android.provider.Settings.Global");
                // The setting counts as enabled only when its string value is exactly "1".
                return globalSettings.RunMethod("getString", new Object[]{contentResolver.getObject(), "install_non_market_apps"})
                        .equals("1");
            }
        }
        return Phone.GetSettings("install_non_market_apps").equals("1");
    }

    public static String _clearbtn_click() throws Exception {
        // Clears both the input and the output box.
        mostCurrent._converteredt1.setText(BA.ObjectToCharSequence(""));
        mostCurrent._converteredt2.setText(BA.ObjectToCharSequence(""));
        return "";
    }

    public static String _clv_itemclick(int index, Object value) throws Exception {
        // Stores the tap and only loads the ad. The download itself starts from _iad_adclosed or
        // _iad_failedtoreceivead, which read these two values.
        _clickedindex = index;
        mostCurrent._clickeditem = value;
        _loadinterstitialad();
        return "";
    }

    public static String _clv_itemlongclick(int index, Object value) throws Exception {
        // Index 3 of the font data list is the guide. The list order is name, path, url, guide,
        // launch, size, intent, installApp, as built in the fetch subs.
        String guide = BA.ObjectToString(((List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List) value)).Get(3));
        // A guide ending in .png or .jpg is treated as an image URL and shown in a dialog; any
        // other guide is shown as styled text in a message box.
        if (!guide.endsWith(".png") && !guide.endsWith(".jpg")) {
            CharSequence message = BA.ObjectToCharSequence(_csbuilder.Initialize()
                    .Typeface(mostCurrent._bodyfont.getObject()).Append(BA.ObjectToCharSequence(guide)).PopAll()
                    .getObject());
            CSBuilder title = _csbuilder.Initialize().Typeface(mostCurrent._boldfont.getObject());
            Common.Msgbox2Async(message,
                    BA.ObjectToCharSequence(title.Color(Color.WHITE).Append(BA.ObjectToCharSequence("Help")).PopAll()
                    .getObject()),
                    BA.ObjectToString(_csbuilder.Initialize().Typeface(mostCurrent._regularfont.getObject())
                    .Append(BA.ObjectToCharSequence("")).PopAll()), "", "",
                    (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(),
                    (Bitmap) Common.Null), processBA, false);
        } else {
            ImageViewWrapper imageView = new ImageViewWrapper();
            imageView.Initialize(mostCurrent.activityBA, "");
            _startdownloadandsetimage(guide, imageView);
            InputDialog.CustomDialog2 dialog = new InputDialog.CustomDialog2();
            // The image view takes 70% of the screen width and 70% of its height. The download
            // fills it asynchronously while the dialog is already open.
            dialog.AddView(imageView.getObject(), Common.PerXToCurrent(70.0F, mostCurrent.activityBA),
                    Common.PerYToCurrent(70.0F, mostCurrent.activityBA));
            // The dialog's result is not waited for; the dialog only displays the guide.
            dialog.ShowAsync("Help", "Dismiss", "", "", mostCurrent.activityBA, (Bitmap) Common.Null, false);
        }
        return "";
    }

    public static String _copyresultbtn_click() throws Exception {
        // Copies the converted text from the output box, not the input.
        BClipboard.setText(mostCurrent.activityBA, mostCurrent._converteredt2.getText());
        Common.ToastMessageShow(BA.ObjectToCharSequence("Copied to clipboard."), true);
        return "";
    }

    public static void _startdatamake(int index, Object value) throws Exception {
        // Only a list, as stored by _clv_itemclick, can be unpacked by ResumableSub_dataMake;
        // anything else is ignored.
        if (!(value instanceof java.util.List)) {
            return;
        }
        // Replacing the stored item with a plain Object makes any later call for the same tap
        // return at the guard above.
        mostCurrent._clickeditem = new Object();
        new ResumableSub_dataMake(null, index, value).resume(processBA, null);
    }

    public static void _startdownload(String fileName, String downloadUrl, String dlPath, String dlIntent, String guide,
            String isInstall) throws Exception {
        // All six values are passed through unchanged. isInstall stays a string and is tested both
        // with BA.ObjectToBoolean and by a lowercase comparison with "true" inside the sub.
        new ResumableSub_download(null, fileName, downloadUrl, dlPath, dlIntent, guide, isInstall).resume(processBA, null);
    }

    public static void _startdownloadandsetimage(String imageUrl, ImageViewWrapper imageView) throws Exception {
        new ResumableSub_DownloadAndSetImage(null, imageUrl, imageView).resume(processBA, null);
    }

    public static void _fetch(String url, boolean isRefresh, String backupUrl) throws Exception {
        new ResumableSub_fetch(null, url, isRefresh, backupUrl).resume(processBA, null);
    }

    public static void _fetchbackupurl(String url, boolean isRefresh) throws Exception {
        new ResumableSub_fetchbackupUrl(null, url, isRefresh).resume(processBA, null);
    }

    public static void _fetchmainurl(String url, boolean isRefresh) throws Exception {
        new ResumableSub_fetchmainUrl(null, url, isRefresh).resume(processBA, null);
    }

    public static Map _getbanneradsize() throws Exception {
        JavaObject context = new JavaObject();
        context.InitializeContext(processBA);
        JavaObject adSizeClass = new JavaObject();
        // The full screen width in pixels is turned into dips by dividing by the layout scale. For
        // example, 1080 px at a scale of 3 requests an adaptive banner 360 dips wide.
        double width = Common.PerXToCurrent(100.0F, mostCurrent.activityBA);
        double scale = Common.GetDeviceLayoutValues(mostCurrent.activityBA).Scale;
        JavaObject adSize = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(),
                adSizeClass.InitializeStatic("com.google.android.gms.ads.AdSize")
                .RunMethod("getCurrentOrientationAnchoredAdaptiveBannerAdSize",
                new Object[]{context.getObject(), (int) (width / scale)}));
        // Returns the native AdSize under "native" and its pixel width and height under "width"
        // and "height", which _loadbannerad uses for AddView.
        return Common.createMap(new Object[]{"native", adSize.getObject(), "width",
                adSize.RunMethod("getWidthInPixels", new Object[]{context.getObject()}), "height",
                adSize.RunMethod("getHeightInPixels", new Object[]{context.getObject()})});
    }

    public static String _globals() throws Exception {
        // Resets the per-activity state. Every field is replaced with a new object, so any view
        // bound by an earlier layout load must be rebound by loading a layout again.
        _clickedindex = 0;
        main.mostCurrent._clickeditem = new Object();
        _lowandroid = false;
        main.mostCurrent._permissions = new RuntimePermissions();
        // An empty subfolder name gives the root of the app-specific external directory.
        _safedirpath = main.mostCurrent._permissions.GetSafeDirDefaultExternal("");
        main.mostCurrent._httpjob = new httpjob();
        main.mostCurrent._phone = new Phone();
        main.mostCurrent._bitmaploader = new bitmapsasync();
        // Fonts are loaded from the assets folder and shared by every styled dialog, title and
        // list label.
        main.mostCurrent._regularfont = (TypefaceWrapper) AbsObjectWrapper.ConvertToWrapper(new TypefaceWrapper(),
                TypefaceWrapper.LoadFromAssets("Lato-Regular.ttf"));
        main.mostCurrent._boldfont = (TypefaceWrapper) AbsObjectWrapper.ConvertToWrapper(new TypefaceWrapper(),
                TypefaceWrapper.LoadFromAssets("Lato-Bold.ttf"));
        main.mostCurrent._bodyfont = (TypefaceWrapper) AbsObjectWrapper.ConvertToWrapper(new TypefaceWrapper(),
                TypefaceWrapper.LoadFromAssets(""));
        main.mostCurrent._apictrl = new apictrl();
        main.mostCurrent._clv = new customlistview();
        main.mostCurrent._fontname = new B4XViewWrapper();
        main.mostCurrent._fontpreview = new B4XViewWrapper();
        main.mostCurrent._downloadsize = new LabelWrapper();
        main.mostCurrent._actionbar = new ACActionBar();
        main.mostCurrent._coverlabel = new LabelWrapper();
        main.mostCurrent._zgtounibtn = new ButtonWrapper();
        main.mostCurrent._unitozgbtn = new ButtonWrapper();
        main.mostCurrent._clearbtn = new ButtonWrapper();
        main.mostCurrent._converteredt1 = new EditTextWrapper();
        main.mostCurrent._converteredt2 = new EditTextWrapper();
        main.mostCurrent._zawgyiconverter = new zawgyi_unicode_converter_b4xmm();
        main.mostCurrent._copyresultbtn = new ButtonWrapper();
        main.mostCurrent._deviceinfolv = new ListViewWrapper();
        main.mostCurrent._mobileads = new AdViewWrapper.MobileAdsWrapper();
        main.mostCurrent._bannerad = new AdViewWrapper();
        main.mostCurrent._interstitialad = new AdViewWrapper.InterstitialAdWrapper();
        return "";
    }

    public static String _iad_adclosed() throws Exception {
        // Closing the ad resumes the tapped item. _startdatamake ignores it if it already ran for
        // this tap.
        _startdatamake(_clickedindex, mostCurrent._clickeditem);
        Common.LogImpl("", "Closed", 0);
        return "";
    }

    public static String _iad_adopened() throws Exception {
        Common.LogImpl("", "Opened", 0);
        return "";
    }

    public static String _iad_failedtoreceivead(String errorCode) throws Exception {
        Common.LogImpl("", "Failed: " + errorCode, 0);
        // A failed ad still runs the tapped item, so a missing ad never blocks the download.
        _startdatamake(_clickedindex, mostCurrent._clickeditem);
        return "";
    }

    public static String _iad_receivead() throws Exception {
        Common.LogImpl("", "IAd received. Now wait for the right moment to show the ad.", 0);
        // The ad is shown as soon as it has loaded, provided the wrapper reports that it is ready.
        if (mostCurrent._interstitialad.getReady()) {
            mostCurrent._interstitialad.Show(mostCurrent.activityBA);
        }
        return "";
    }

    public static void _loadinitialdata() throws Exception {
        new ResumableSub_initialDataload(null).resume(processBA, null);
    }

    public static void _startinstallapk(String dir, String fileName) throws Exception {
        new ResumableSub_installApk(null, dir, fileName).resume(processBA, null);
    }

    public static String _jobdone(httpjob job) throws Exception {
        Common.LogImpl("", "Checking internet Done! " + BA.ObjectToString(job._success), 0);
        // Only a failed "Job1" (the connectivity check) switches to offline mode: the cover and
        // progress are hidden, an error is shown and only the offline tabs are filled. A
        // successful "Job1", or any other job that reaches here, goes on to load the main
        // configuration.
        if (job._jobname.equals("Job1") && !job._success) {
            mostCurrent._coverlabel.setVisible(false);
            Common.ProgressDialogHide();
            Common.MsgboxAsync(BA.ObjectToCharSequence("Network Error.\nCheck your internet Connection.\nOffline functions loaded."),
                    BA.ObjectToCharSequence("Can't Update Database"), processBA);
            _populatedeviceinfo();
        } else {
            _fetchmainurl(_mainserverurl, false);
        }
        // The job is released on both paths once its result has been read.
        job._release();
        return "";
    }

    public static void _permissionerrormsgbox() throws Exception {
        new ResumableSub_permissionErrorMsgbox(null).resume(processBA, null);
    }

    public static void initializeProcessGlobals() {
        // The flag is set before the calls, so a failure is not retried on a later creation; it is
        // rethrown unchecked instead.
        if (!processGlobalsRun) {
            processGlobalsRun = true;
            try {
                // This module's process globals run first, followed by those of starter and
                // httputils2service.
                _process_globals();
                starter._process_globals();
                httputils2service._process_globals();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    // Decodes an obfuscated string by XOR-ing it with the package name, version name, version code and the salt.
    public static String _xorDecode(byte[] data, int salt) throws Exception {
        // The salt is divided by 6 with integer division and offset, giving a fourth key part. For
        // example, a salt of 12 gives 2 + 444807 = 444809, which becomes the bytes 0x00, 0x06,
        // 0xC9, 0x89 on the line that packs it.
        int counter = salt / 6 + 444807;
        if (keyParts == null) {
            keyParts = new byte[4][];
            keyParts[0] = BA.packageName.getBytes("UTF8");
            // The version name, read from the package manager, is the second key part; an empty
            // name is replaced with a fixed fallback.
            keyParts[1] = BA.applicationContext.getPackageManager().getPackageInfo(BA.packageName, 0).versionName.getBytes("UTF8");
            if (keyParts[1].length == 0)
                keyParts[1] = "".getBytes("UTF8");
            // Only the low byte of the version code is kept, so version codes 1 and 257 give the
            // same key part.
            keyParts[2] = new byte[] {(byte)BA.applicationContext.getPackageManager().getPackageInfo(BA.packageName, 0).versionCode};
        }
        // The counter is packed high byte first into four bytes and replaced on every call, while
        // the first three parts stay cached.
        keyParts[3] = new byte[] {(byte)(counter >>> 24), (byte)(counter >>> 16), (byte)(counter >>> 8), (byte)counter};
        // The data is XORed in place, once for each of the four key parts in turn, so the caller's
        // array is changed by the call.
        for (int keyIndex = 0; keyIndex < 4; keyIndex++) {
            try {
                for (int dataIndex = 0; dataIndex < data.length; dataIndex++) {
                    // Each key part repeats cyclically over the data. With a key part of length 3,
                    // data bytes 0, 3, 6 use its byte 0, and byte 4 uses its byte 1.
                    data[dataIndex] = (byte)(data[dataIndex] ^ keyParts[keyIndex][dataIndex % keyParts[keyIndex].length]);
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        // The result is read as UTF-8 only after all four passes.
        return new String(data,"UTF8");
    }

    public static String _process_globals() throws Exception {
        _stringutils = new StringUtils();
        _byteconverter = new ByteConverter();
        _xui = new B4XViewWrapper.XUI();
        // The single CSBuilder shared by every styled text in the module. Each use starts with
        // Initialize, and the fetch subs also replace it with a fresh one.
        _csbuilder = new CSBuilder();
        _tabs = new TabStripViewPager();
        // The server address comes from _xorDecode with a fixed salt at process start;
        // _fetchmainurl later decides whether it is a URL or base64.
        _mainserverurl = _xorDecode(new byte[]{}, 640660);
        return "";
    }

    public static void _requestpermissions() throws Exception {
        new ResumableSub_requestPermissions(null).resume(processBA, null);
    }

    public static String _rf_click() throws Exception {
        // Refresh: the ad is loaded, the screen is covered with the progress dialog, the list is
        // cleared and every view is removed. Because the banner is removed too, it is added again
        // at the end.
        _loadinterstitialad();
        Common.ProgressDialogShow2(mostCurrent.activityBA,
                BA.ObjectToCharSequence(_csbuilder.Initialize().Typeface(mostCurrent._regularfont.getObject())
                .Append(BA.ObjectToCharSequence("Updating data ...")).PopAll().getObject()), false);
        mostCurrent._coverlabel.setVisible(true);
        mostCurrent._clv._clear();
        mostCurrent._activity.RemoveAllViews();
        // isRefresh is true, so the fetch reloads "mainlayout" before filling the list, replacing
        // the views that RemoveAllViews just took away. The fetch runs asynchronously while the
        // banner is added on the next line.
        _fetchmainurl(_mainserverurl, true);
        _loadbannerad();
        return "";
    }

    public static String _installapk(String dir, String fileName) throws Exception {
        // The APK is copied into the file provider's shared folder first, because both intent
        // variants point into that folder.
        File.Copy(dir, fileName, starter._provider._sharedfolder, fileName);
        IntentWrapper intent = new IntentWrapper();
        if (Phone.getSdkVersion() >= Build.VERSION_CODES.N) {
            intent.Initialize("android.intent.action.INSTALL_PACKAGE", BA.ObjectToString(starter._provider._getfileuri(fileName)));
            // Bit.Or adds the read grant without clearing flags that are already set.
            intent.setFlags(Bit.Or(intent.getFlags(), Intent.FLAG_GRANT_READ_URI_PERMISSION));
        } else {
            intent.Initialize("android.intent.action.VIEW", "file://" + File.Combine(starter._provider._sharedfolder, fileName));
            intent.SetType("application/vnd.android.package-archive");
        }
        Common.StartActivity(processBA, intent.getObject());
        return "";
    }

    public static String _loadbannerad() throws Exception {
        Map adSize = _getbanneradsize();
        mostCurrent._bannerad.Initialize2(mostCurrent.activityBA, "ad",
                "", adSize.Get("native"));
        // The banner sits at the left edge with its top at 90% of the screen height. It is
        // therefore placed below the cover label, which spans 0 to 90%, and is sized by the
        // adaptive ad size.
        mostCurrent._activity.AddView(mostCurrent._bannerad.getObject(), 0,
                Common.PerYToCurrent(90.0F, mostCurrent.activityBA), (int) BA.ObjectToNumber(adSize.Get("width")),
                (int) BA.ObjectToNumber(adSize.Get("height")));
        mostCurrent._bannerad.LoadAd();
        return "";
    }

    public static String _loadinterstitialad() throws Exception {
        // The interstitial is re-initialized under the event prefix "iad" on every call, which is
        // why its events reach the _iad_ subs.
        mostCurrent._interstitialad.Initialize(mostCurrent.activityBA, "iad",
                "");
        mostCurrent._interstitialad.LoadAd(mostCurrent.activityBA);
        return "";
    }

    public static String _unitozgbtn_click() throws Exception {
        _loadinterstitialad();
        // The converter is re-initialized before each conversion. The text is read from the input
        // box and the result goes to the output box, Unicode to Zawgyi in this handler.
        mostCurrent._zawgyiconverter._initialize(processBA);
        String text = mostCurrent._converteredt1.getText();
        String converted = mostCurrent._zawgyiconverter._uni2zg(text);
        mostCurrent._converteredt2.setText(BA.ObjectToCharSequence(converted));
        return "";
    }

    public static String _zgtounibtn_click() throws Exception {
        _loadinterstitialad();
        // Same flow as _unitozgbtn_click in the other direction, Zawgyi to Unicode, with the input
        // and the result written to the log.
        mostCurrent._zawgyiconverter._initialize(processBA);
        String text = mostCurrent._converteredt1.getText();
        Common.LogImpl("", "Converting " + text, 0);
        String converted = mostCurrent._zawgyiconverter._zg2uni(text);
        Common.LogImpl("", converted, 0);
        mostCurrent._converteredt2.setText(BA.ObjectToCharSequence(converted));
        return "";
    }

    /**
     * Empty handlers. The resumable subs receive the matching events (msgbox_result,
     * dialog_result, complete, mobileads_ready, activity_permissionresult, activity_resume)
     * through Common.WaitFor.
     */
    public static String _activity_pause(boolean userClosed) throws Exception {
        return "";
    }

    public static void _activity_permissionresult(String permission, boolean result) throws Exception {}

    public static String _activity_resume() throws Exception {
        return "";
    }

    public static void _complete(B4XViewWrapper.B4XBitmapWrapper result) throws Exception {}

    public static void _dialog_result(int result) throws Exception {}

    public static void _mobileads_ready() throws Exception {}

    public static void _msgbox_result(int result) throws Exception {}

    public static String _tabs_pageselected(int position) throws Exception {
        return "";
    }

    // Requests the storage permissions one after another and writes a test file once granted.
    public static class ResumableSub_requestPermissions extends BA.ResumableSub {
        /**
         * The loop's list, length and index are fields rather than locals so the iteration
         * survives the return at each WaitFor.
         */
        Object[] group1;
        int groupLen1;
        int index1;
        String _permission = "";
        /**
         * Grant flag of the permission most recently answered, copied from the event's arguments
         * in state 13.
         */
        boolean _result = false;
        main parent;

        public ResumableSub_requestPermissions(main parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        state = 1;
                        continue;
                    case 1:
                        {
                            state = 10;
                            // Two storage permissions are requested one after another; state 11 is
                            // the loop test.
                            group1 = new Object[]{"android.permission.WRITE_EXTERNAL_STORAGE",
                                    "android.permission.READ_EXTERNAL_STORAGE"};
                            index1 = 0;
                            groupLen1 = group1.length;
                            state = 11;
                            continue;
                        }
                    case 3:
                        state = 4;
                        // Requests the permission, registers a wait for activity_permissionresult
                        // and returns. The next resume enters state 13 with the permission name
                        // and its grant flag.
                        main.mostCurrent._permissions.CheckAndRequest(main.processBA, _permission);
                        Common.WaitFor("activity_permissionresult", main.processBA, this, null);
                        state = 13;
                        return;
                    case 4:
                        state = 9;
                        // A denial shows the error dialog and returns straight away. No wait is
                        // pending then, so the loop does not resume and later permissions in the
                        // list are not requested.
                        if (!_result) {
                            state = 6;
                            continue;
                        }
                        state = 8;
                        continue;
                    case 6:
                        state = 9;
                        main._permissionerrormsgbox();
                        return;
                    case 8:
                        {
                            state = 9;
                            // For each granted permission, a folder "000" and an empty test.txt
                            // are written at the external storage root. With both permissions
                            // granted this happens twice, and the second write replaces the first
                            // file.
                            File.MakeDir(File.getDirRootExternal(), "000");
                            File.WriteString(File.getDirRootExternal() + "/000/", "test.txt", "");
                            continue;
                        }
                    case 9:
                        state = 12;
                        continue;
                    case 10:
                        state = -1;
                        continue;
                    case 11:
                        state = 10;
                        // The loop ends by going to state 10, which sets state -1 and ends the sub
                        // once every entry has been handled.
                        if (index1 < groupLen1) {
                            state = 3;
                            _permission = BA.ObjectToString(group1[index1]);
                        }
                        continue;
                    case 12:
                        state = 11;
                        index1++;
                        continue;
                    case 13:
                        state = 4;
                        // The event's arguments are the permission name and the boolean built in
                        // onRequestPermissionsResult.
                        _permission = (String) result[0];
                        _result = (Boolean) result[1];
                        continue;
                    default:
                        continue;
                }
            }
        }
    }

    public static class ResumableSub_permissionErrorMsgbox extends BA.ResumableSub {
        int _result = 0;
        IntentWrapper _intent = null;
        main parent;

        public ResumableSub_permissionErrorMsgbox(main parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                // The state is read into a local on each pass while every change goes to
                // this.state. State 0 breaks out of the loop to the code after it, which shows the
                // dialog.
                int state = this.state;
                if (state == -1) {
                    return;
                }
                if (state == 0) {
                    break;
                }
                if (state != 1) {
                    if (state != 3) {
                        if (state != 5) {
                            if (state != 6) {
                                if (state != 7) {
                                    continue;
                                }
                                this.state = 1;
                                // Stores the dialog button and continues in state 1, which chooses
                                // between the settings screen and exit.
                                _result = (Integer) result[0];
                                continue;
                            }
                            this.state = -1;
                            continue;
                        }
                        this.state = 6;
                        // The negative answer closes the whole application.
                        Common.ExitApplication();
                        continue;
                    }
                    this.state = 6;
                    _intent = new IntentWrapper();
                    // The positive answer opens the system details page for this package, where
                    // the user can grant the permissions manually.
                    _intent.Initialize("android.settings.APPLICATION_DETAILS_SETTINGS",
                            "package:" + B4AApplication.getPackageName());
                    Common.StartActivity(main.processBA, _intent.getObject());
                    continue;
                }
                this.state = 6;
                if (_result == DialogResponse.POSITIVE) {
                    this.state = 3;
                    continue;
                }
                this.state = 5;
            }
            this.state = 1;
            CharSequence message = BA.ObjectToCharSequence("You need to granted All Required Permissions to use this app.");
            CSBuilder title = main._csbuilder.Initialize().Bold();
            Common.Msgbox2Async(message,
                    BA.ObjectToCharSequence(title.Color(Color.RED).Append(BA.ObjectToCharSequence("PERMISSION DENIED!"))
                    .PopAll().getObject()), "", "Cancel", "",
                    (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(),
                    (Bitmap) Common.Null), main.processBA, false);
            // After the wait is registered the sub leaves in state 7, and msgbox_result resumes it
            // with the button pressed.
            Common.WaitFor("msgbox_result", main.processBA, this, null);
            this.state = 7;
        }
    }

    public static class ResumableSub_installApk extends BA.ResumableSub {
        boolean _result = false;
        main parent;
        String _dir;
        String _name;

        public ResumableSub_installApk(main parent, String dir, String name) {
            this.parent = parent;
            _dir = dir;
            _name = name;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                int state = this.state;
                if (state == -1) {
                    return;
                }
                if (state == 0) {
                    break;
                }
                if (state != 1) {
                    if (state != 3) {
                        if (state != 4) {
                            if (state != 5) {
                                continue;
                            }
                            this.state = 1;
                            // Receives the boolean returned by
                            // ResumableSub_CheckInstallationRequirements; only true leads to state
                            // 3 and the installation.
                            _result = (Boolean) result[0];
                            continue;
                        }
                        this.state = -1;
                        continue;
                    }
                    this.state = 4;
                    // The installer intent is started only after every requirement check has
                    // passed.
                    main._installapk(_dir, _name);
                    continue;
                }
                this.state = 4;
                if (_result) {
                    this.state = 3;
                }
            }
            this.state = 1;
            // State 0 leaves the loop and registers a wait for "complete" on the running
            // requirements check, whose return value is delivered in state 5.
            Common.WaitFor("complete", main.processBA, this, main._checkinstallationrequirements());
            this.state = 5;
        }
    }

    public static class ResumableSub_initialDataload extends BA.ResumableSub {
        StringBuilderWrapper _releaseoutput = null;
        String _release = "";
        main parent;

        public ResumableSub_initialDataload(main parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        break;
                    case 0:
                        {
                            state = 1;
                            // The first screen setup: a cancelable progress dialog, the main
                            // layout, helper objects and the action bar. Everything needed by the
                            // later fetch subs exists before the network is touched.
                            Common.ProgressDialogShow2(main.mostCurrent.activityBA,
                                    BA.ObjectToCharSequence("Initializing App..."), true);
                            // Loading "mainlayout" binds the views declared in it, such as the tab
                            // strip, so it must run before any LoadLayout on _tabs.
                            main.mostCurrent._activity.LoadLayout("mainlayout", main.mostCurrent.activityBA);
                            main.mostCurrent._apictrl._initialize(main.processBA);
                            main.mostCurrent._apictrl._randomizeinterval(-1415149);
                            main.mostCurrent._bitmaploader._initialize(main.processBA);
                            main.mostCurrent._actionbar.Initialize(main.mostCurrent.activityBA);
                            main.mostCurrent._actionbar.setTitle(BA.ObjectToCharSequence(main._csbuilder.Initialize()
                                    .Typeface(main.mostCurrent._boldfont.getObject()).Bold()
                                    .Alignment(BA.getEnumFromString(Layout.Alignment.class, "ALIGN_CENTER"))
                                    .Append(BA.ObjectToCharSequence("")).PopAll().getObject()));
                            main.mostCurrent._actionbar.setElevation(0);
                            main.mostCurrent._coverlabel.Initialize(main.mostCurrent.activityBA, "cover");
                            // A white label covers the top 90% of the screen until the data has
                            // loaded; the fetch subs hide it on their terminal paths.
                            main.mostCurrent._activity.AddView(main.mostCurrent._coverlabel.getObject(),
                                    Common.PerXToCurrent(0.0F, main.mostCurrent.activityBA),
                                    Common.PerYToCurrent(0.0F, main.mostCurrent.activityBA),
                                    Common.PerXToCurrent(100.0F, main.mostCurrent.activityBA),
                                    Common.PerYToCurrent(90.0F, main.mostCurrent.activityBA));
                            main.mostCurrent._coverlabel.setColor(Color.WHITE);
                            // Waits for the mobile ads SDK to finish initializing before the
                            // banner is requested; the sub resumes in state 10.
                            Common.WaitFor("mobileads_ready", main.processBA, this,
                                    main.mostCurrent._mobileads.Initialize(main.processBA));
                            state = 10;
                            break;
                        }
                    case 1:
                        state = 4;
                        // Only the major part of the release is kept. For example, "10.0" is cut
                        // to "10", and "13" has no dot and stays as it is.
                        if (_release.contains(".")) {
                            state = 3;
                        }
                        continue;
                    case 3:
                        {
                            state = 4;
                            _release = _release.substring(0, _release.indexOf("."));
                            Common.LogImpl("", _release = _release.replace(".", ""), 0);
                            continue;
                        }
                    case 4:
                        state = 9;
                        // A major release below 11 is treated as old Android. For example, "10"
                        // requests storage permissions and sets _lowandroid, while "13" leaves it
                        // false.
                        if (Double.parseDouble(_release) < 11.0) {
                            state = 6;
                            continue;
                        }
                        state = 8;
                        continue;
                    case 6:
                        state = 9;
                        main._requestpermissions();
                        // _requestpermissions runs its own sub until its first wait and then
                        // returns, so the flag is set just after the first permission request has
                        // been issued.
                        main._lowandroid = true;
                        Common.LogImpl("", "Low Android...", 0);
                        continue;
                    case 8:
                        state = 9;
                        main._lowandroid = false;
                        Common.LogImpl("", "High Android...", 0);
                        continue;
                    case 9:
                        {
                            state = -1;
                            // State -1 is set first, so the sub ends after starting the
                            // connectivity check that leads on to _fetchmainurl.
                            main._checkinternetandupdate();
                            continue;
                        }
                    case 10:
                        {
                            state = 1;
                            // The banner is loaded only after mobileads_ready has arrived. The
                            // Android release is then read with getprop and checked in state 1.
                            main._loadbannerad();
                            (_releaseoutput = new StringBuilderWrapper()).Initialize();
                            Phone.Shell("getprop ro.build.version.release", (String[]) Common.Null, _releaseoutput.getObject(),
                                    (StringBuilder) Common.Null);
                            _release = _releaseoutput.ToString();
                            continue;
                        }
                    default:
                        continue;
                }
                return;
            }
        }
    }

    // Loads the server configuration, checks the app version and then fetches the font list.
    public static class ResumableSub_fetchmainUrl extends BA.ResumableSub {
        /**
         * Resolved download address, either _ourl itself or its base64 decoding.
         */
        String _durl = "";
        byte[] _bytes = null;
        httpjob _j = null;
        String _body = "";
        String _prefix = "";
        JSONParser _parser = null;
        Map _jroot = null;
        String _version = "";
        String _listurl = "";
        String _backupurl = "";
        int _result = 0;
        IntentWrapper _intent = null;
        main parent;
        String _ourl;
        boolean _isrefresh;

        public ResumableSub_fetchmainUrl(main parent, String url, boolean isRefresh) {
            this.parent = parent;
            _ourl = url;
            _isrefresh = isRefresh;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        state = 1;
                        continue;
                    case 1:
                        state = 6;
                        if (_ourl.startsWith("https://")) {
                            state = 3;
                            continue;
                        }
                        state = 5;
                        continue;
                    case 3:
                        state = 6;
                        _durl = _ourl;
                        continue;
                    case 5:
                        state = 6;
                        _bytes = main._stringutils.DecodeBase64(_ourl);
                        _durl = main._byteconverter.StringFromBytes(_bytes, "utf-8");
                        continue;
                    case 6:
                        {
                            state = 7;
                            (_j = new httpjob())._initialize(main.processBA, "", main.getObject());
                            // The configuration is downloaded; the sub returns and jobdone resumes
                            // it in state 21 with the finished job.
                            _j._download(_durl);
                            Common.WaitFor("jobdone", main.processBA, this, _j);
                            state = 21;
                            return;
                        }
                    case 7:
                        state = 23;
                        // A failed download goes to state 23, which shows an error and ends the
                        // chain without trying the backup.
                        if (_j._success) {
                            state = 9;
                        }
                        continue;
                    case 9:
                        {
                            state = 10;
                            _body = _j._getstring();
                            // The JSON may be wrapped in other text, and only the part between
                            // <ptha> and </ptha> is kept. For example, "abc<ptha>{...}</ptha>xyz"
                            // loses "abc", is cut before "</ptha>" and has the tags removed,
                            // leaving "{...}".
                            if (_body.contains("<ptha>")) {
                                _prefix = _body.substring(0, _body.indexOf("<ptha>"));
                                _body = _body.replace(_prefix, "");
                                _body = _body.substring(0, _body.indexOf("</ptha>"));
                                _body = _body.replace("</ptha>", "").replace("<ptha>", "");
                            }
                            (_parser = new JSONParser()).Initialize(_body);
                            _jroot = new Map();
                            // The root object supplies "version", the font list address "url" and
                            // the backup list address "url2".
                            _version = BA.ObjectToString((_jroot = _parser.NextObject()).Get("version"));
                            _listurl = BA.ObjectToString(_jroot.Get("url"));
                            _backupurl = BA.ObjectToString(_jroot.Get("url2"));
                            continue;
                        }
                    case 10:
                        state = 19;
                        // The server version is compared as a string with "4". For example, "4"
                        // continues to the font list, while "5" or "4.0" shows the update dialog.
                        if (!_version.equals(BA.NumberToString(4))) {
                            state = 12;
                            continue;
                        }
                        state = 18;
                        continue;
                    case 12:
                        {
                            state = 13;
                            Common.Msgbox2Async(BA.ObjectToCharSequence("New version released. Please upgrade from Playstore."),
                                    BA.ObjectToCharSequence("Update Found"), "Update", "", "",
                                    (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(),
                                    (Bitmap) Common.Null), main.processBA, false);
                            Common.WaitFor("msgbox_result", main.processBA, this, null);
                            state = 22;
                            return;
                        }
                    case 13:
                        {
                            state = 16;
                            // Only the positive button leads to the store page, after the cover
                            // and progress are hidden and the offline tabs are filled.
                            if (_result == DialogResponse.POSITIVE) {
                                state = 15;
                            }
                            continue;
                        }
                    case 15:
                        {
                            state = 16;
                            main.mostCurrent._coverlabel.setVisible(false);
                            Common.ProgressDialogHide();
                            main._populatedeviceinfo();
                            _intent = new IntentWrapper();
                            _intent.Initialize("android.intent.action.VIEW",
                                    "https://play.google.com/store/apps/details?id=" + B4AApplication.getPackageName());
                            Common.StartActivity(main.processBA, _intent.getObject());
                            continue;
                        }
                    case 16:
                        state = 19;
                        continue;
                    case 18:
                        state = 19;
                        // Hands both addresses to _fetch, which falls back to the backup address
                        // if the main list fails.
                        main._fetch(_listurl, _isrefresh, _backupurl);
                        continue;
                    case 19:
                        {
                            state = 20;
                            // Every path through state 19 releases the configuration job.
                            _j._release();
                            continue;
                        }
                    case 20:
                        state = -1;
                        continue;
                    case 21:
                        state = 7;
                        // jobdone delivers the finished job, which replaces the local reference
                        // before the success test.
                        _j = (httpjob) result[0];
                        continue;
                    case 22:
                        state = 13;
                        _result = (Integer) result[0];
                        continue;
                    case 23:
                        state = 19;
                        // On failure the cover and progress are removed so the user is not left on
                        // a blank screen.
                        main.mostCurrent._coverlabel.setVisible(false);
                        Common.ProgressDialogHide();
                        Common.MsgboxAsync(BA.ObjectToCharSequence("Can't load data."),
                                BA.ObjectToCharSequence("Error!"), main.processBA);
                        continue;
                    default:
                        continue;
                }
            }
        }
    }

    // Loads the font list from the backup server and fills the list view.
    public static class ResumableSub_fetchbackupUrl extends BA.ResumableSub {
        /**
         * Counters and lists for the two nested loops (versions, then fonts) and the item loop are
         * fields, because the sub may return between steps.
         */
        BA.IterableList group23;
        BA.IterableList group35;
        int groupLen23;
        int groupLen35;
        int index23;
        int index35;
        int limit60;
        int step60;
        httpjob _j = null;
        String _jsondata = "";
        JSONParser _parser = null;
        String _body = "";
        String _prefix = "";
        Map _jroot = null;
        List _versions = null;
        Map _colversions = null;
        List _fonts = null;
        List _namelist = null;
        List _previewlist = null;
        List _dlsizelist = null;
        List _launchlist = null;
        List _urllist = null;
        List _pathlist = null;
        List _guidelist = null;
        List _intentlist = null;
        List _installapplist = null;
        Map _colfonts = null;
        String _preview = "";
        String _path = "";
        String _name = "";
        String _websrc = "";
        String _guide = "";
        String _size = "";
        String _url = "";
        String _intentdata = "";
        String _installapp = "";
        String _title = "";
        List _alllist = null;
        int _i = 0;
        B4XViewWrapper _panel = null;
        String _mfontname = "";
        String _mfontpath = "";
        String _mfonturl = "";
        String _mfontguide = "";
        String _mfontlaunch = "";
        String _mfontsize = "";
        String _mintent = "";
        String _minstallapp = "";
        List _fontdata = null;
        main parent;
        String _listurl;
        boolean _isrefresh;

        public ResumableSub_fetchbackupUrl(main parent, String url, boolean isRefresh) {
            this.parent = parent;
            _listurl = url;
            _isrefresh = isRefresh;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        break;
                    case 0:
                        {
                            state = 1;
                            (_j = new httpjob())._initialize(main.processBA, "", main.getObject());
                            // The backup list is downloaded with the same flow as _fetch but
                            // without a further fallback. The shared _csbuilder is replaced with a
                            // fresh instance while the download runs.
                            _j._download(_listurl);
                            main._csbuilder = new CSBuilder();
                            main._csbuilder.Initialize();
                            Common.WaitFor("jobdone", main.processBA, this, _j);
                            state = 33;
                            break;
                        }
                    case 1:
                        state = 32;
                        if (_j._success) {
                            state = 3;
                            continue;
                        }
                        state = 31;
                        continue;
                    case 3:
                        state = 4;
                        continue;
                    case 4:
                        state = 7;
                        // A refresh first reloads "mainlayout", because _rf_click removed every
                        // view from the activity.
                        if (_isrefresh) {
                            state = 6;
                        }
                        continue;
                    case 6:
                        {
                            state = 7;
                            main.mostCurrent._activity.LoadLayout("mainlayout", main.mostCurrent.activityBA);
                            continue;
                        }
                    case 7:
                        state = 8;
                        _jsondata = _j._getstring();
                        _parser = new JSONParser();
                        _body = _jsondata;
                        continue;
                    case 8:
                        state = 11;
                        // Same unwrapping as in the configuration: when the text contains <ptha>,
                        // only the JSON between the tags is parsed.
                        if (_jsondata.contains("<ptha>")) {
                            state = 10;
                        }
                        continue;
                    case 10:
                        {
                            state = 11;
                            _prefix = _body.substring(0, _body.indexOf("<ptha>"));
                            _body = _body.replace(_prefix, "");
                            _body = _body.substring(0, _body.indexOf("</ptha>"));
                            _body = _body.replace("</ptha>", "").replace("<ptha>", "");
                            continue;
                        }
                    case 11:
                        state = 12;
                        _parser.Initialize(_body);
                        _jroot = _parser.NextObject();
                        // The root's "versions" array drives the outer loop, and each entry
                        // becomes one tab with its own list of fonts.
                        _versions = (List) AbsObjectWrapper.ConvertToWrapper(new List(),
                                (java.util.List) _jroot.Get("versions"));
                        continue;
                    case 12:
                        {
                            state = 29;
                            _colversions = new Map();
                            group23 = _versions;
                            index23 = 0;
                            groupLen23 = group23.getSize();
                            state = 34;
                            continue;
                        }
                    case 14:
                        state = 15;
                        // The fonts of one version are split into nine parallel lists, all filled
                        // in the same order so that one index addresses one font across all of
                        // them.
                        _fonts = (List) AbsObjectWrapper.ConvertToWrapper(new List(),
                                (java.util.List) _colversions.Get("fonts"));
                        _namelist = new List();
                        _previewlist = new List();
                        _dlsizelist = new List();
                        _launchlist = new List();
                        _urllist = new List();
                        _pathlist = new List();
                        _guidelist = new List();
                        _intentlist = new List();
                        _installapplist = new List();
                        _namelist.Initialize();
                        _previewlist.Initialize();
                        _dlsizelist.Initialize();
                        _launchlist.Initialize();
                        _urllist.Initialize();
                        _pathlist.Initialize();
                        _guidelist.Initialize();
                        _intentlist.Initialize();
                        _installapplist.Initialize();
                        continue;
                    case 15:
                        {
                            state = 18;
                            _colfonts = new Map();
                            group35 = _fonts;
                            index35 = 0;
                            groupLen35 = group35.getSize();
                            state = 36;
                            continue;
                        }
                    case 17:
                        state = 37;
                        // Fields missing from a font entry are stored as whatever
                        // BA.ObjectToString makes of a null value. The same index is appended to
                        // each list, so the lists stay aligned.
                        _preview = BA.ObjectToString(_colfonts.Get("preview"));
                        _path = BA.ObjectToString(_colfonts.Get("path"));
                        _name = BA.ObjectToString(_colfonts.Get("name"));
                        _websrc = BA.ObjectToString(_colfonts.Get("webSrc"));
                        _guide = BA.ObjectToString(_colfonts.Get("guide"));
                        _size = BA.ObjectToString(_colfonts.Get("size"));
                        _url = BA.ObjectToString(_colfonts.Get("url"));
                        _intentdata = BA.ObjectToString(_colfonts.Get("intent"));
                        _installapp = BA.ObjectToString(_colfonts.Get("installApp"));
                        _namelist.Add(_name);
                        _previewlist.Add(_preview);
                        _dlsizelist.Add(_size);
                        _launchlist.Add(_websrc);
                        _urllist.Add(_url);
                        _pathlist.Add(_path);
                        _guidelist.Add(_guide);
                        _intentlist.Add(_intentdata);
                        _installapplist.Add(_installapp);
                        continue;
                    case 18:
                        state = 19;
                        _title = BA.ObjectToString(_colversions.Get("title"));
                        // Loading "tabA" adds a page titled with the version's title and rebinds
                        // _clv to that page's list, so the items added below go into this tab.
                        main._tabs.LoadLayout("tabA", BA.ObjectToCharSequence(_title));
                        (_alllist = new List()).Initialize();
                        _alllist.AddAll(Common.ArrayToList(new List[]{_namelist, _previewlist, _dlsizelist, _launchlist,
                                _urllist, _pathlist, _guidelist, _installapplist}));
                        continue;
                    case 19:
                        state = 28;
                        step60 = 1;
                        // The item loop runs _i from 0 to size - 1 with step 1. An empty font list
                        // gives a limit of -1, so no panels are created.
                        limit60 = _namelist.getSize() - 1;
                        _i = 0;
                        state = 38;
                        continue;
                    case 21:
                        {
                            state = 22;
                            (_panel = B4XViewWrapper.XUI.CreatePanel(main.processBA, ""))
                                    .SetLayoutAnimated(0, 0, 0, main.mostCurrent._clv._asview().getWidth(),
                                    Common.DipToCurrent(100));
                            // Loading "previewitem" into the new panel rebinds _fontname,
                            // _fontpreview and _downloadsize to that panel's views, so they must
                            // be set before the next panel is created.
                            _panel.LoadLayout("previewitem", main.mostCurrent.activityBA);
                            main.mostCurrent._fontname.setText(BA.ObjectToCharSequence(_namelist.Get(_i)));
                            // The preview image downloads asynchronously into this panel's image
                            // view, even after the loop has moved on.
                            main._startdownloadandsetimage(BA.ObjectToString(_previewlist.Get(_i)),
                                    (ImageViewWrapper) AbsObjectWrapper.ConvertToWrapper(new ImageViewWrapper(),
                                    (ImageView) main.mostCurrent._fontpreview.getObject()));
                            main.mostCurrent._downloadsize.setText(BA.ObjectToCharSequence(_dlsizelist.Get(_i)));
                            continue;
                        }
                    case 22:
                        state = 27;
                        // The size label uses a fixed non-black color for entries whose webSrc is
                        // true, and black otherwise.
                        if (BA.ObjectToBoolean(_launchlist.Get(_i))) {
                            state = 24;
                            continue;
                        }
                        state = 26;
                        continue;
                    case 24:
                        state = 27;
                        main.mostCurrent._downloadsize.setTextColor(-14187584);
                        continue;
                    case 26:
                        {
                            state = 27;
                            main.mostCurrent._downloadsize.setTextColor(Color.BLACK);
                            continue;
                        }
                    case 27:
                        {
                            state = 39;
                            _mfontname = BA.ObjectToString(_namelist.Get(_i));
                            _mfontpath = BA.ObjectToString(_pathlist.Get(_i));
                            _mfonturl = BA.ObjectToString(_urllist.Get(_i));
                            _mfontguide = BA.ObjectToString(_guidelist.Get(_i));
                            _mfontlaunch = BA.ObjectToString(_launchlist.Get(_i));
                            _mfontsize = BA.ObjectToString(_dlsizelist.Get(_i));
                            _mintent = BA.ObjectToString(_intentlist.Get(_i));
                            _minstallapp = BA.ObjectToString(_installapplist.Get(_i));
                            (_fontdata = new List()).Initialize();
                            // The item value has the order name, path, url, guide, launch, size,
                            // intent, installApp. ResumableSub_dataMake reads indices 0 to 4, 6
                            // and 7, and _clv_itemlongclick reads index 3.
                            _fontdata.AddAll(Common.ArrayToList(new String[]{_mfontname, _mfontpath, _mfonturl,
                                    _mfontguide, _mfontlaunch, _mfontsize, _mintent, _minstallapp}));
                            _panel.setColor(Color.WHITE);
                            // The list passed here is the value that later reaches _clv_itemclick
                            // and _clv_itemlongclick.
                            main.mostCurrent._clv._add(_panel, _fontdata.getObject());
                            continue;
                        }
                    case 28:
                        state = 35;
                        continue;
                    case 29:
                        {
                            state = 32;
                            // The offline tabs are added after all version tabs, so the converter
                            // and device info pages come last.
                            main._populatedeviceinfo();
                            continue;
                        }
                    case 31:
                        state = 32;
                        // The backup is the last source tried; its failure only shows an error
                        // before the cover is removed in state 32.
                        Common.MsgboxAsync(BA.ObjectToCharSequence("Can't load data."),
                                BA.ObjectToCharSequence("Error!"), main.processBA);
                        continue;
                    case 32:
                        {
                            state = -1;
                            // The final state for success and failure alike: the cover and
                            // progress go away and the job is released.
                            main.mostCurrent._coverlabel.setVisible(false);
                            Common.ProgressDialogHide();
                            _j._release();
                            continue;
                        }
                    case 33:
                        state = 1;
                        _j = (httpjob) result[0];
                        continue;
                    case 34:
                        state = 29;
                        if (index23 < groupLen23) {
                            state = 14;
                            // Each versions entry is wrapped as a Map before state 14 reads its
                            // "fonts" and, later, its "title".
                            _colversions = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(),
                                    (java.util.Map) group23.Get(index23));
                        }
                        continue;
                    case 35:
                        state = 34;
                        index23++;
                        continue;
                    case 36:
                        state = 18;
                        if (index35 < groupLen35) {
                            state = 17;
                            _colfonts = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(),
                                    (java.util.Map) group35.Get(index35));
                        }
                        continue;
                    case 37:
                        state = 36;
                        index35++;
                        continue;
                    case 38:
                        state = 28;
                        // A general for-loop test that also covers negative steps; here the step
                        // is always 1, so it is simply _i <= limit.
                        if (step60 > 0 && _i <= limit60 || step60 < 0 && _i >= limit60) {
                            state = 21;
                        }
                        continue;
                    case 39:
                        state = 38;
                        _i = _i + step60;
                        continue;
                    default:
                        continue;
                }
                return;
            }
        }
    }

    // Loads the font list from the main server; falls back to the backup server on failure.
    public static class ResumableSub_fetch extends BA.ResumableSub {
        BA.IterableList group23;
        BA.IterableList group35;
        int groupLen23;
        int groupLen35;
        int index23;
        int index35;
        int limit60;
        int step60;
        httpjob _j = null;
        String _jsondata = "";
        JSONParser _parser = null;
        String _body = "";
        String _prefix = "";
        Map _jroot = null;
        List _versions = null;
        Map _colversions = null;
        List _fonts = null;
        List _namelist = null;
        List _previewlist = null;
        List _dlsizelist = null;
        List _launchlist = null;
        List _urllist = null;
        List _pathlist = null;
        List _guidelist = null;
        List _intentlist = null;
        List _installapplist = null;
        Map _colfonts = null;
        String _preview = "";
        String _path = "";
        String _name = "";
        String _websrc = "";
        String _guide = "";
        String _size = "";
        String _url = "";
        String _intentdata = "";
        String _installapp = "";
        String _title = "";
        List _alllist = null;
        int _i = 0;
        B4XViewWrapper _panel = null;
        String _mfontname = "";
        String _mfontpath = "";
        String _mfonturl = "";
        String _mfontguide = "";
        String _mfontlaunch = "";
        String _mfontsize = "";
        String _mintent = "";
        String _minstallapp = "";
        List _fontdata = null;
        main parent;
        String _listurl;
        boolean _isrefresh;
        String _backupurl;

        public ResumableSub_fetch(main parent, String url, boolean isRefresh, String backupUrl) {
            this.parent = parent;
            _listurl = url;
            _isrefresh = isRefresh;
            _backupurl = backupUrl;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        break;
                    case 0:
                        {
                            state = 1;
                            (_j = new httpjob())._initialize(main.processBA, "", main.getObject());
                            // The main font list is downloaded first. The shared _csbuilder is
                            // replaced while the download runs, and jobdone resumes the sub in
                            // state 33.
                            _j._download(_listurl);
                            main._csbuilder = new CSBuilder();
                            main._csbuilder.Initialize();
                            Common.WaitFor("jobdone", main.processBA, this, _j);
                            state = 33;
                            break;
                        }
                    case 1:
                        state = 32;
                        if (_j._success) {
                            state = 3;
                            continue;
                        }
                        state = 31;
                        continue;
                    case 3:
                        state = 4;
                        continue;
                    case 4:
                        state = 7;
                        // On a refresh "mainlayout" is reloaded to restore the views that
                        // _rf_click removed.
                        if (_isrefresh) {
                            state = 6;
                        }
                        continue;
                    case 6:
                        {
                            state = 7;
                            main.mostCurrent._activity.LoadLayout("mainlayout", main.mostCurrent.activityBA);
                            continue;
                        }
                    case 7:
                        state = 8;
                        _jsondata = _j._getstring();
                        _parser = new JSONParser();
                        _body = _jsondata;
                        continue;
                    case 8:
                        state = 11;
                        // If the response carries <ptha> markers, only the text between them is
                        // parsed as JSON.
                        if (_jsondata.contains("<ptha>")) {
                            state = 10;
                        }
                        continue;
                    case 10:
                        {
                            state = 11;
                            _prefix = _body.substring(0, _body.indexOf("<ptha>"));
                            _body = _body.replace(_prefix, "");
                            _body = _body.substring(0, _body.indexOf("</ptha>"));
                            _body = _body.replace("</ptha>", "").replace("<ptha>", "");
                            continue;
                        }
                    case 11:
                        state = 12;
                        _parser.Initialize(_body);
                        _jroot = _parser.NextObject();
                        // The root's "versions" array is walked by the outer loop, with states 34
                        // and 35 as its test and increment.
                        _versions = (List) AbsObjectWrapper.ConvertToWrapper(new List(),
                                (java.util.List) _jroot.Get("versions"));
                        continue;
                    case 12:
                        {
                            state = 29;
                            _colversions = new Map();
                            group23 = _versions;
                            index23 = 0;
                            groupLen23 = group23.getSize();
                            state = 34;
                            continue;
                        }
                    case 14:
                        state = 15;
                        _fonts = (List) AbsObjectWrapper.ConvertToWrapper(new List(),
                                (java.util.List) _colversions.Get("fonts"));
                        // Nine parallel lists are created for the current version, one per font
                        // field, in the same order.
                        _namelist = new List();
                        _previewlist = new List();
                        _dlsizelist = new List();
                        _launchlist = new List();
                        _urllist = new List();
                        _pathlist = new List();
                        _guidelist = new List();
                        _intentlist = new List();
                        _installapplist = new List();
                        _namelist.Initialize();
                        _previewlist.Initialize();
                        _dlsizelist.Initialize();
                        _launchlist.Initialize();
                        _urllist.Initialize();
                        _pathlist.Initialize();
                        _guidelist.Initialize();
                        _intentlist.Initialize();
                        _installapplist.Initialize();
                        continue;
                    case 15:
                        {
                            state = 18;
                            _colfonts = new Map();
                            group35 = _fonts;
                            index35 = 0;
                            groupLen35 = group35.getSize();
                            state = 36;
                            continue;
                        }
                    case 17:
                        state = 37;
                        // One font entry is appended to all nine lists at the same index; state 37
                        // advances to the next font.
                        _preview = BA.ObjectToString(_colfonts.Get("preview"));
                        _path = BA.ObjectToString(_colfonts.Get("path"));
                        _name = BA.ObjectToString(_colfonts.Get("name"));
                        _websrc = BA.ObjectToString(_colfonts.Get("webSrc"));
                        _guide = BA.ObjectToString(_colfonts.Get("guide"));
                        _size = BA.ObjectToString(_colfonts.Get("size"));
                        _url = BA.ObjectToString(_colfonts.Get("url"));
                        _intentdata = BA.ObjectToString(_colfonts.Get("intent"));
                        _installapp = BA.ObjectToString(_colfonts.Get("installApp"));
                        _namelist.Add(_name);
                        _previewlist.Add(_preview);
                        _dlsizelist.Add(_size);
                        _launchlist.Add(_websrc);
                        _urllist.Add(_url);
                        _pathlist.Add(_path);
                        _guidelist.Add(_guide);
                        _intentlist.Add(_intentdata);
                        _installapplist.Add(_installapp);
                        continue;
                    case 18:
                        state = 19;
                        _title = BA.ObjectToString(_colversions.Get("title"));
                        // One tab is added per version, titled from "title"; this rebinds _clv so
                        // the following items fill that tab.
                        main._tabs.LoadLayout("tabA", BA.ObjectToCharSequence(_title));
                        (_alllist = new List()).Initialize();
                        _alllist.AddAll(Common.ArrayToList(new List[]{_namelist, _previewlist, _dlsizelist, _launchlist,
                                _urllist, _pathlist, _guidelist, _installapplist}));
                        continue;
                    case 19:
                        state = 28;
                        step60 = 1;
                        // With n fonts the item loop covers _i from 0 to n - 1, and with n = 0 it
                        // is skipped.
                        limit60 = _namelist.getSize() - 1;
                        _i = 0;
                        state = 38;
                        continue;
                    case 21:
                        {
                            state = 22;
                            (_panel = B4XViewWrapper.XUI.CreatePanel(main.processBA, ""))
                                    .SetLayoutAnimated(0, 0, 0, main.mostCurrent._clv._asview().getWidth(),
                                    Common.DipToCurrent(100));
                            // Each panel is 100 dips high and as wide as the current list. Loading
                            // "previewitem" rebinds the three item views to the new panel before
                            // they are filled.
                            _panel.LoadLayout("previewitem", main.mostCurrent.activityBA);
                            main.mostCurrent._fontname.setText(BA.ObjectToCharSequence(_namelist.Get(_i)));
                            main._startdownloadandsetimage(BA.ObjectToString(_previewlist.Get(_i)),
                                    (ImageViewWrapper) AbsObjectWrapper.ConvertToWrapper(new ImageViewWrapper(),
                                    (ImageView) main.mostCurrent._fontpreview.getObject()));
                            main.mostCurrent._downloadsize.setText(BA.ObjectToCharSequence(_dlsizelist.Get(_i)));
                            continue;
                        }
                    case 22:
                        state = 27;
                        // The webSrc flag only sets the size label's color here;
                        // ResumableSub_dataMake later uses the same flag to choose between a
                        // browser and a download.
                        if (BA.ObjectToBoolean(_launchlist.Get(_i))) {
                            state = 24;
                            continue;
                        }
                        state = 26;
                        continue;
                    case 24:
                        state = 27;
                        main.mostCurrent._downloadsize.setTextColor(-14187584);
                        continue;
                    case 26:
                        {
                            state = 27;
                            main.mostCurrent._downloadsize.setTextColor(Color.BLACK);
                            continue;
                        }
                    case 27:
                        {
                            state = 39;
                            _mfontname = BA.ObjectToString(_namelist.Get(_i));
                            _mfontpath = BA.ObjectToString(_pathlist.Get(_i));
                            _mfonturl = BA.ObjectToString(_urllist.Get(_i));
                            _mfontguide = BA.ObjectToString(_guidelist.Get(_i));
                            _mfontlaunch = BA.ObjectToString(_launchlist.Get(_i));
                            _mfontsize = BA.ObjectToString(_dlsizelist.Get(_i));
                            _mintent = BA.ObjectToString(_intentlist.Get(_i));
                            _minstallapp = BA.ObjectToString(_installapplist.Get(_i));
                            (_fontdata = new List()).Initialize();
                            // The per-item list uses the fixed eight-field order that the click
                            // handlers index into.
                            _fontdata.AddAll(Common.ArrayToList(new String[]{_mfontname, _mfontpath, _mfonturl,
                                    _mfontguide, _mfontlaunch, _mfontsize, _mintent, _minstallapp}));
                            _panel.setColor(Color.WHITE);
                            main.mostCurrent._clv._add(_panel, _fontdata.getObject());
                            continue;
                        }
                    case 28:
                        state = 35;
                        continue;
                    case 29:
                        {
                            state = 32;
                            // Once all versions are listed, the converter and device info tabs are
                            // appended.
                            main._populatedeviceinfo();
                            continue;
                        }
                    case 31:
                        state = 32;
                        // When the main list fails, the backup address is tried. This sub then
                        // goes straight to state 32, so the cover and progress are removed while
                        // the backup download is still running.
                        Common.ToastMessageShow(BA.ObjectToCharSequence("Can't load data. Trying from difference server..."),
                                true);
                        main._fetchbackupurl(_backupurl, _isrefresh);
                        continue;
                    case 32:
                        {
                            state = -1;
                            // The common end state: the cover is hidden, progress is dismissed and
                            // the job is released.
                            main.mostCurrent._coverlabel.setVisible(false);
                            Common.ProgressDialogHide();
                            _j._release();
                            continue;
                        }
                    case 33:
                        state = 1;
                        _j = (httpjob) result[0];
                        continue;
                    case 34:
                        state = 29;
                        if (index23 < groupLen23) {
                            state = 14;
                            _colversions = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(),
                                    (java.util.Map) group23.Get(index23));
                        }
                        continue;
                    case 35:
                        state = 34;
                        index23++;
                        continue;
                    case 36:
                        state = 18;
                        if (index35 < groupLen35) {
                            state = 17;
                            _colfonts = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(),
                                    (java.util.Map) group35.Get(index35));
                        }
                        continue;
                    case 37:
                        state = 36;
                        index35++;
                        continue;
                    case 38:
                        state = 28;
                        if (step60 > 0 && _i <= limit60 || step60 < 0 && _i >= limit60) {
                            state = 21;
                        }
                        continue;
                    case 39:
                        state = 38;
                        _i = _i + step60;
                        continue;
                    default:
                        continue;
                }
                return;
            }
        }
    }

    public static class ResumableSub_DownloadAndSetImage extends BA.ResumableSub {
        httpjob _j = null;
        B4XViewWrapper.B4XBitmapWrapper _bmp = null;
        main parent;
        String _imageurl;
        ImageViewWrapper _iv;

        public ResumableSub_DownloadAndSetImage(main parent, String imageUrl, ImageViewWrapper imageView) {
            this.parent = parent;
            _imageurl = imageUrl;
            _iv = imageView;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        break;
                    case 0:
                        {
                            state = 1;
                            (_j = new httpjob())._initialize(main.processBA, "", main.getObject());
                            // The image is downloaded; the sub returns and jobdone resumes it in
                            // state 9.
                            _j._download(_imageurl);
                            Common.WaitFor("jobdone", main.processBA, this, _j);
                            state = 9;
                            break;
                        }
                    case 1:
                        state = 8;
                        if (_j._success) {
                            state = 3;
                        }
                        continue;
                    case 3:
                        {
                            state = 4;
                            // The bitmap is decoded at half the view's size. For example, a 400 by
                            // 300 view requests 200 by 150, and the sub waits for "complete"
                            // before continuing in state 10.
                            double width = _iv.getWidth();
                            double height = _iv.getHeight();
                            Common.WaitFor("complete", main.processBA, this,
                                    main.mostCurrent._bitmaploader._loadbitmapfromjob(_j, (int) (width / 2.0),
                                    (int) (height / 2.0)));
                            state = 10;
                            return;
                        }
                    case 4:
                        state = 7;
                        // The bitmap is set only if decoding produced one; on both paths the job
                        // is released in state 8.
                        if (_bmp.IsInitialized()) {
                            state = 6;
                        }
                        continue;
                    case 6:
                        state = 7;
                        _iv.setBitmap(_bmp.getObject());
                        continue;
                    case 7:
                        state = 8;
                        continue;
                    case 8:
                        {
                            state = -1;
                            _j._release();
                            continue;
                        }
                    case 9:
                        state = 1;
                        _j = (httpjob) result[0];
                        continue;
                    case 10:
                        state = 4;
                        _bmp = (B4XViewWrapper.B4XBitmapWrapper) result[0];
                        continue;
                    default:
                        continue;
                }
                return;
            }
        }
    }

    // Downloads a font or APK, saves it and then shows the guide or launches the related app.
    public static class ResumableSub_download extends BA.ResumableSub {
        httpjob _j = null;
        File.OutputStreamWrapper _out = null;
        String _fext = "";
        ImageViewWrapper _imageview = null;
        InputDialog.CustomDialog2 _dialog = null;
        Object _sf = null;
        int _result = 0;
        IntentWrapper _intent = null;
        main parent;
        String _fname;
        String _downloadurl;
        String _dlpath;
        String _dlintent;
        String _guide;
        String _isinstall;

        public ResumableSub_download(main parent, String fileName, String downloadUrl, String dlPath, String dlIntent,
                String guide, String isInstall) {
            this.parent = parent;
            _fname = fileName;
            _downloadurl = downloadUrl;
            _dlpath = dlPath;
            _dlintent = dlIntent;
            _guide = guide;
            _isinstall = isInstall;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                // Exceptions raised in a state with a non-zero catchState resume at that state
                // with the exception recorded; with catchState 0 they propagate to the caller.
                try {
                    while (true) {
                        switch (state) {
                            case -1:
                                return;
                            case 0:
                                {
                                    state = 1;
                                    Common.ProgressDialogShow2(main.mostCurrent.activityBA,
                                            BA.ObjectToCharSequence(main._csbuilder.Initialize()
                                            .Typeface(main.mostCurrent._regularfont.getObject())
                                            .Append(BA.ObjectToCharSequence("Installing ...")).PopAll().getObject()),
                                            false);
                                    (_j = new httpjob())._initialize(main.processBA, "", main.getObject());
                                    // The progress dialog is not cancelable and stays up until the
                                    // download completes. The sub returns and resumes in state 73.
                                    _j._download(_downloadurl);
                                    Common.WaitFor("jobdone", main.processBA, this, _j);
                                    state = 73;
                                    return;
                                }
                            case 1:
                                state = 72;
                                // A failed download leads to state 71, which hides progress and
                                // shows a toast.
                                if (_j._success) {
                                    state = 3;
                                    continue;
                                }
                                state = 71;
                                continue;
                            case 3:
                                state = 4;
                                Common.ProgressDialogHide();
                                continue;
                            case 4:
                                state = 19;
                                // Install files are always written as <name>.apk in dlPath,
                                // whatever the URL ends with.
                                if (BA.ObjectToBoolean(_isinstall)) {
                                    state = 6;
                                    continue;
                                }
                                state = 8;
                                continue;
                            case 6:
                                {
                                    state = 19;
                                    _out = File.OpenOutput(_dlpath, _fname + ".apk", false);
                                    continue;
                                }
                            case 8:
                                state = 9;
                                continue;
                            case 9:
                                state = 18;
                                if (_downloadurl.endsWith("")) {
                                    state = 11;
                                    continue;
                                }
                                if (_downloadurl.endsWith("")) {
                                    state = 13;
                                    continue;
                                }
                                if (_downloadurl.endsWith("")) {
                                    state = 15;
                                    continue;
                                }
                                state = 17;
                                continue;
                            case 11:
                                {
                                    state = 18;
                                    _out = File.OpenOutput(_dlpath, _fname + "", false);
                                    continue;
                                }
                            case 13:
                                {
                                    state = 18;
                                    _out = File.OpenOutput(_dlpath, _fname + "", false);
                                    continue;
                                }
                            case 15:
                                {
                                    state = 18;
                                    _out = File.OpenOutput(_dlpath, _fname + "", false);
                                    continue;
                                }
                            case 17:
                                {
                                    state = 18;
                                    // The extension is taken from the URL: everything up to the
                                    // last dot is cut away. For example, ".../font.ttf" leaves
                                    // ".ttf", so the file is saved as <name>.ttf.
                                    _fext = _downloadurl.substring(0, _downloadurl.lastIndexOf("."));
                                    Common.LogImpl("", _fext = _downloadurl.replace(_fext, ""), 0);
                                    _out = File.OpenOutput(_dlpath, _fname + _fext, false);
                                    continue;
                                }
                            case 18:
                                state = 19;
                                continue;
                            case 19:
                                {
                                    state = 20;
                                    // Copies the whole download into the opened file and closes
                                    // it; the output stream must have been opened by one of the
                                    // branches above.
                                    File.Copy2(_j._getinputstream().getObject(), _out.getObject());
                                    Common.LogImpl("", "Copied to " + _dlpath, 0);
                                    _out.Close();
                                    continue;
                                }
                            case 20:
                                state = 69;
                                // The guide decides what follows: an image URL opens an image
                                // dialog, and any other text is shown in a message box.
                                if (!_guide.endsWith(".png") && !_guide.endsWith(".jpg")) {
                                    state = 46;
                                    continue;
                                }
                                state = 22;
                                continue;
                            case 22:
                                state = 23;
                                (_imageview = new ImageViewWrapper()).Initialize(main.mostCurrent.activityBA, "");
                                // The guide image is downloaded into the dialog's view while the
                                // dialog is shown; the answer arrives through dialog_result in
                                // state 74.
                                main._startdownloadandsetimage(_guide, _imageview);
                                (_dialog = new InputDialog.CustomDialog2())
                                        .AddView(_imageview.getObject(),
                                        Common.PerXToCurrent(70.0F, main.mostCurrent.activityBA),
                                        Common.PerYToCurrent(70.0F, main.mostCurrent.activityBA));
                                _sf = _dialog.ShowAsync("Help", "Dismiss", "Cancel", "", main.mostCurrent.activityBA,
                                        (Bitmap) Common.Null, false);
                                Common.WaitFor("dialog_result", main.processBA, this, _sf);
                                state = 74;
                                return;
                            case 23:
                                {
                                    state = 44;
                                    if (_result == DialogResponse.POSITIVE) {
                                        state = 25;
                                        continue;
                                    }
                                    state = 43;
                                    continue;
                                }
                            case 25:
                                state = 26;
                                continue;
                            case 26:
                                state = 41;
                                // Only the exact text "true", in any letter case, triggers the APK
                                // installation; otherwise a non-empty component intent is
                                // launched.
                                if (_isinstall.toLowerCase().equals("true")) {
                                    state = 28;
                                    continue;
                                }
                                state = 30;
                                continue;
                            case 28:
                                state = 41;
                                main._startinstallapk(_dlpath, _fname + ".apk");
                                continue;
                            case 30:
                                state = 31;
                                continue;
                            case 31:
                                state = 40;
                                if (!_dlintent.equals("")) {
                                    state = 33;
                                }
                                continue;
                            case 33:
                                state = 34;
                                continue;
                            case 34:
                                state = 39;
                                // catchState is set before entering state 36, so an exception
                                // while starting the component jumps to state 38 instead of
                                // leaving the sub.
                                catchState = 38;
                                state = 36;
                                continue;
                            case 36:
                                state = 39;
                                catchState = 38;
                                (_intent = new IntentWrapper()).Initialize("", "");
                                // The intent targets the component named by the font's intent
                                // field. The action and URI are empty strings, so only the
                                // component selects what opens.
                                _intent.SetComponent(_dlintent);
                                Common.StartActivity(main.processBA, _intent.getObject());
                                continue;
                            case 38:
                                state = 39;
                                catchState = 0;
                                // Reached only through an exception in state 36; it shows a toast
                                // and carries on to the normal end.
                                Common.ToastMessageShow(BA.ObjectToCharSequence("Success."), true);
                                continue;
                            case 39:
                                state = 40;
                                catchState = 0;
                                continue;
                            case 40:
                                state = 41;
                                continue;
                            case 41:
                                state = 44;
                                continue;
                            case 43:
                                state = 44;
                                Common.ToastMessageShow(BA.ObjectToCharSequence("User cancelled."), true);
                                continue;
                            case 44:
                                state = 69;
                                continue;
                            case 46:
                                {
                                    state = 47;
                                    CharSequence message = BA.ObjectToCharSequence(main._csbuilder.Initialize()
                                            .Typeface(main.mostCurrent._bodyfont.getObject())
                                            .Append(BA.ObjectToCharSequence(_guide)).PopAll().getObject());
                                    CSBuilder title = main._csbuilder.Initialize()
                                            .Typeface(main.mostCurrent._boldfont.getObject());
                                    // A text guide is shown with a "Success :)" title and a CANCEL
                                    // button; the answer arrives in state 75.
                                    Common.Msgbox2Async(message,
                                            BA.ObjectToCharSequence(title.Color(Color.WHITE)
                                            .Append(BA.ObjectToCharSequence("Success :)")).PopAll().getObject()),
                                            BA.ObjectToString(main._csbuilder.Initialize()
                                            .Typeface(main.mostCurrent._regularfont.getObject())
                                            .Append(BA.ObjectToCharSequence("")).PopAll()),
                                            BA.ObjectToString(main._csbuilder.Initialize()
                                            .Typeface(main.mostCurrent._regularfont.getObject())
                                            .Append(BA.ObjectToCharSequence("CANCEL")).PopAll()), "",
                                            (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(),
                                            (Bitmap) Common.Null), main.processBA, false);
                                    Common.WaitFor("msgbox_result", main.processBA, this, null);
                                    state = 75;
                                    return;
                                }
                            case 47:
                                {
                                    state = 68;
                                    if (_result == DialogResponse.POSITIVE) {
                                        state = 49;
                                        continue;
                                    }
                                    state = 67;
                                    continue;
                                }
                            case 49:
                                state = 50;
                                continue;
                            case 50:
                                state = 65;
                                if (_isinstall.toLowerCase().equals("true")) {
                                    state = 52;
                                    continue;
                                }
                                state = 54;
                                continue;
                            case 52:
                                state = 65;
                                Common.ToastMessageShow(BA.ObjectToCharSequence("Install APK"), true);
                                // Same installation path as the image-guide branch, announced by a
                                // toast first.
                                main._startinstallapk(_dlpath, _fname + ".apk");
                                continue;
                            case 54:
                                state = 55;
                                continue;
                            case 55:
                                state = 64;
                                if (!_dlintent.equals("")) {
                                    state = 57;
                                }
                                continue;
                            case 57:
                                state = 58;
                                continue;
                            case 58:
                                state = 63;
                                // As in the image branch, a failure to start the component is
                                // routed to state 62.
                                catchState = 62;
                                state = 60;
                                continue;
                            case 60:
                                state = 63;
                                catchState = 62;
                                (_intent = new IntentWrapper()).Initialize("", "");
                                _intent.SetComponent(_dlintent);
                                Common.StartActivity(main.processBA, _intent.getObject());
                                continue;
                            case 62:
                                {
                                    state = 63;
                                    catchState = 0;
                                    CharSequence message = BA.ObjectToCharSequence(main._csbuilder.Initialize()
                                            .Typeface(main.mostCurrent._bodyfont.getObject())
                                            .Append(BA.ObjectToCharSequence(_guide)).PopAll().getObject());
                                    CSBuilder title = main._csbuilder.Initialize()
                                            .Typeface(main.mostCurrent._boldfont.getObject());
                                    // On a failed launch the guide text is shown again; this time
                                    // no answer is waited for.
                                    Common.Msgbox2Async(message,
                                            BA.ObjectToCharSequence(title.Color(Color.WHITE)
                                            .Append(BA.ObjectToCharSequence("Success :)")).PopAll().getObject()),
                                            BA.ObjectToString(main._csbuilder.Initialize()
                                            .Typeface(main.mostCurrent._regularfont.getObject())
                                            .Append(BA.ObjectToCharSequence("")).PopAll()), "", "",
                                            (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(),
                                            (Bitmap) Common.Null), main.processBA, false);
                                    continue;
                                }
                            case 63:
                                state = 64;
                                catchState = 0;
                                continue;
                            case 64:
                                state = 65;
                                continue;
                            case 65:
                                state = 68;
                                continue;
                            case 67:
                                state = 68;
                                Common.ToastMessageShow(BA.ObjectToCharSequence("User cancelled."), true);
                                continue;
                            case 68:
                                state = 69;
                                continue;
                            case 69:
                                state = 72;
                                continue;
                            case 71:
                                state = 72;
                                Common.ProgressDialogHide();
                                // A failed download hides progress and reports the error; the job
                                // is still released in state 72.
                                Common.ToastMessageShow(BA.ObjectToCharSequence("Error Fetching Data..."), true);
                                continue;
                            case 72:
                                {
                                    state = -1;
                                    // Every path through state 72 releases the download job,
                                    // including the failure paths.
                                    _j._release();
                                    continue;
                                }
                            case 73:
                                state = 1;
                                _j = (httpjob) result[0];
                                continue;
                            case 74:
                                state = 23;
                                _result = (Integer) result[0];
                                continue;
                            case 75:
                                state = 47;
                                _result = (Integer) result[0];
                                continue;
                            default:
                                continue;
                        }
                    }
                } catch (Exception e) {
                    if (catchState == 0) {
                        throw e;
                    }
                    state = catchState;
                    // The exception is recorded on processBA before the loop re-enters at the
                    // catch state.
                    main.processBA.setLastException(e);
                }
            }
        }
    }

    // Handles a tapped font item: opens its web page or starts the download.
    public static class ResumableSub_dataMake extends BA.ResumableSub {
        List _fontdata = null;
        String _mfontname = "";
        String _mfontpath = "";
        String _mfonturl = "";
        String _mfontguide = "";
        String _mfontlaunch = "";
        String _mintent = "";
        String _minstallapp = "";
        ImageViewWrapper _imageview = null;
        InputDialog.CustomDialog2 _dialog = null;
        Object _sf = null;
        int _result = 0;
        main parent;
        int _index;
        Object _value;

        public ResumableSub_dataMake(main parent, int index, Object value) {
            this.parent = parent;
            _index = index;
            _value = value;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        state = 1;
                        // Unpacks the item value by fixed positions: name 0, path 1, url 2, guide
                        // 3, launch 4, intent 6, installApp 7. The size at index 5 is not read.
                        _fontdata = (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List) _value);
                        _mfontname = BA.ObjectToString(_fontdata.Get(0));
                        _mfontpath = BA.ObjectToString(_fontdata.Get(1));
                        _mfonturl = BA.ObjectToString(_fontdata.Get(2));
                        _mfontguide = BA.ObjectToString(_fontdata.Get(3));
                        _mfontlaunch = BA.ObjectToString(_fontdata.Get(4));
                        _mintent = BA.ObjectToString(_fontdata.Get(6));
                        _minstallapp = BA.ObjectToString(_fontdata.Get(7));
                        continue;
                    case 1:
                        state = 34;
                        // A launch flag of "true", in any letter case, means the font is opened in
                        // a browser after the guide; otherwise the font is downloaded.
                        if (_mfontlaunch.toLowerCase().equals("true")) {
                            state = 3;
                            continue;
                        }
                        state = 21;
                        continue;
                    case 3:
                        state = 4;
                        continue;
                    case 4:
                        state = 19;
                        // The guide is shown first: as an image dialog when it ends in .png or
                        // .jpg, otherwise as a text message box.
                        if (!_mfontguide.endsWith(".png") && !_mfontguide.endsWith(".jpg")) {
                            state = 14;
                            continue;
                        }
                        state = 6;
                        continue;
                    case 6:
                        state = 7;
                        (_imageview = new ImageViewWrapper()).Initialize(main.mostCurrent.activityBA, "");
                        // The guide image fills the dialog's view asynchronously; the answer
                        // resumes the sub in state 35.
                        main._startdownloadandsetimage(_mfontguide, _imageview);
                        (_dialog = new InputDialog.CustomDialog2())
                                .AddView(_imageview.getObject(), Common.PerXToCurrent(70.0F, main.mostCurrent.activityBA),
                                Common.PerYToCurrent(70.0F, main.mostCurrent.activityBA));
                        _sf = _dialog.ShowAsync("Help", "", "Cancel", "", main.mostCurrent.activityBA,
                                (Bitmap) Common.Null, false);
                        Common.WaitFor("dialog_result", main.processBA, this, _sf);
                        state = 35;
                        return;
                    case 7:
                        {
                            state = 12;
                            if (_result == DialogResponse.POSITIVE) {
                                state = 9;
                                continue;
                            }
                            state = 11;
                            continue;
                        }
                    case 9:
                        state = 12;
                        // A positive answer opens the font's URL in the browser; any other answer
                        // shows a toast.
                        Common.StartActivity(main.processBA, Phone.PhoneIntents.OpenBrowser(_mfonturl));
                        continue;
                    case 11:
                        state = 12;
                        Common.ToastMessageShow(BA.ObjectToCharSequence("User cancelled."), true);
                        continue;
                    case 12:
                        state = 19;
                        continue;
                    case 14:
                        {
                            state = 15;
                            CharSequence message = BA.ObjectToCharSequence(main._csbuilder.Initialize()
                                    .Typeface(main.mostCurrent._bodyfont.getObject())
                                    .Append(BA.ObjectToCharSequence(_mfontguide)).PopAll().getObject());
                            CSBuilder title = main._csbuilder.Initialize()
                                    .Typeface(main.mostCurrent._boldfont.getObject());
                            Common.Msgbox2Async(message,
                                    BA.ObjectToCharSequence(title.Color(Color.WHITE).Append(BA.ObjectToCharSequence("Help"))
                                    .PopAll().getObject()),
                                    BA.ObjectToString(main._csbuilder.Initialize()
                                    .Typeface(main.mostCurrent._regularfont.getObject())
                                    .Append(BA.ObjectToCharSequence("")).PopAll()),
                                    BA.ObjectToString(main._csbuilder.Initialize()
                                    .Typeface(main.mostCurrent._regularfont.getObject())
                                    .Append(BA.ObjectToCharSequence("Cancel")).PopAll()), "",
                                    (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(),
                                    (Bitmap) Common.Null), main.processBA, false);
                            // Only a positive answer opens the browser; cancelling just ends the
                            // sub.
                            Common.WaitFor("msgbox_result", main.processBA, this, null);
                            state = 36;
                            return;
                        }
                    case 15:
                        {
                            state = 18;
                            if (_result == DialogResponse.POSITIVE) {
                                state = 17;
                            }
                            continue;
                        }
                    case 17:
                        state = 18;
                        Common.StartActivity(main.processBA, Phone.PhoneIntents.OpenBrowser(_mfonturl));
                        continue;
                    case 18:
                        state = 19;
                        continue;
                    case 19:
                        state = 34;
                        continue;
                    case 21:
                        state = 22;
                        continue;
                    case 22:
                        state = 33;
                        // _lowandroid picks the target folder. Old Android writes under the
                        // external storage root, while newer versions use the app-specific
                        // _safedirpath and ignore the font's path.
                        if (main._lowandroid) {
                            state = 24;
                            continue;
                        }
                        state = 32;
                        continue;
                    case 24:
                        state = 25;
                        continue;
                    case 25:
                        state = 30;
                        if (!_mfontpath.equals("")) {
                            state = 27;
                            continue;
                        }
                        state = 29;
                        continue;
                    case 27:
                        {
                            state = 30;
                            // The folder is created under the external root and the download
                            // targets it. For example, a path "Fonts" saves into <root>/Fonts, and
                            // an empty path saves in the root itself.
                            File.MakeDir(File.getDirRootExternal(), _mfontpath);
                            main._startdownload(_mfontname, _mfonturl, File.getDirRootExternal() + "/" + _mfontpath,
                                    _mintent, _mfontguide, _minstallapp);
                            continue;
                        }
                    case 29:
                        {
                            state = 30;
                            main._startdownload(_mfontname, _mfonturl, File.getDirRootExternal(), _mintent, _mfontguide,
                                    _minstallapp);
                            continue;
                        }
                    case 30:
                        state = 33;
                        continue;
                    case 32:
                        {
                            state = 33;
                            main._startdownload(_mfontname, _mfonturl, main._safedirpath, _mintent, _mfontguide,
                                    _minstallapp);
                            continue;
                        }
                    case 33:
                        state = 34;
                        continue;
                    case 34:
                        state = -1;
                        continue;
                    case 35:
                        state = 7;
                        // Stores the answer from the image dialog before state 7 compares it.
                        _result = (Integer) result[0];
                        continue;
                    case 36:
                        state = 15;
                        _result = (Integer) result[0];
                        continue;
                    default:
                        continue;
                }
            }
        }
    }

    // Checks external storage and the permission to install packages; returns true when installation may go on.
    public static class ResumableSub_CheckInstallationRequirements extends BA.ResumableSub {
        int _result = 0;
        IntentWrapper _intent = null;
        main parent;

        public ResumableSub_CheckInstallationRequirements(main parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                int state = this.state;
                // Reached only when the sub is resumed after one of the returns below; the loop
                // then ends with a null return value.
                if (state == -1) {
                    break;
                }
                if (state != 0) {
                    if (state != 1) {
                        if (state != 3) {
                            if (state != 5) {
                                if (state != 7) {
                                    switch (state) {
                                        case 9:
                                            this.state = 10;
                                            // Every check passed, so true is returned to the
                                            // waiting caller. For example, on SDK 26 with the
                                            // install permission granted, the non-market check
                                            // returns true and this state is reached.
                                            Common.ReturnFromResumableSub(this, true);
                                            return;
                                        case 10:
                                            this.state = -1;
                                            continue;
                                        case 11:
                                            {
                                                this.state = 10;
                                                _result = (Integer) result[0];
                                                _intent = new IntentWrapper();
                                                // Opens the per-app unknown sources screen for this
                                                // package and waits for activity_resume, which means
                                                // the user came back.
                                                _intent.Initialize("android.settings.MANAGE_UNKNOWN_APP_SOURCES",
                                                        "package:" + B4AApplication.getPackageName());
                                                Common.StartActivity(main.processBA, _intent.getObject());
                                                Common.WaitFor("activity_resume", main.processBA, this, null);
                                                this.state = 12;
                                                return;
                                            }
                                        case 12:
                                            this.state = 10;
                                            // After the user returns, the current permission state
                                            // becomes the result, so allowing or refusing on the
                                            // settings screen decides the outcome.
                                            Common.ReturnFromResumableSub(this, main._canrequestinstallpackages());
                                            return;
                                        default:
                                            continue;
                                    }
                                }
                                this.state = 10;
                                // Below Android O the global unknown-sources setting must be
                                // enabled; false is returned at once while the message is still
                                // showing.
                                Common.MsgboxAsync(BA.ObjectToCharSequence("Please enable installation of non-market applications.\nUnder Settings - Security - Unknown sources\nOr Settings - Applications - Unknown sources"),
                                        BA.ObjectToCharSequence(""), main.processBA);
                                Common.ReturnFromResumableSub(this, false);
                                return;
                            }
                            this.state = 10;
                            // From Android O without install permission the user is told first,
                            // and the settings screen opens only after the message box is
                            // dismissed.
                            Common.MsgboxAsync(BA.ObjectToCharSequence("Please allow me to install applications."),
                                    BA.ObjectToCharSequence(""), main.processBA);
                            Common.WaitFor("msgbox_result", main.processBA, this, null);
                            this.state = 11;
                            return;
                        }
                        this.state = 10;
                        // Writable external storage is checked first; without it false is returned
                        // straight away.
                        Common.MsgboxAsync(BA.ObjectToCharSequence("Storage card not available. Make sure that your device is not connected in USB storage mode."),
                                BA.ObjectToCharSequence(""), main.processBA);
                        Common.ReturnFromResumableSub(this, false);
                        return;
                    }
                    this.state = 10;
                    // The checks run in order: storage, the per-app permission from O, then the
                    // global setting, and the first one that fails decides the path.
                    if (!File.getExternalWritable()) {
                        this.state = 3;
                        continue;
                    }
                    if (Phone.getSdkVersion() >= Build.VERSION_CODES.O && !main._canrequestinstallpackages()) {
                        this.state = 5;
                        continue;
                    }
                    if (!main._checknonmarketappsenabled()) {
                        this.state = 7;
                        continue;
                    }
                    this.state = 9;
                    continue;
                }
                this.state = 1;
            }
            Common.ReturnFromResumableSub(this, null);
        }
    }

    public static class ResumableSub_Activity_Create extends BA.ResumableSub {
        int _result = 0;
        main parent;
        boolean _firsttime;

        public ResumableSub_Activity_Create(main parent, boolean firstTime) {
            this.parent = parent;
            _firsttime = firstTime;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        {
                            state = 1;
                            // Adds the Refresh ("rf") and About ("abt") items with asset icons,
                            // shown in the action bar. They must be added before the menu is built
                            // so onCreateOptionsMenu can include them.
                            main.mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Refresh"), "rf",
                                    Common.LoadBitmap(File.getDirAssets(), "refresh.png").getObject(), true);
                            main.mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("About"), "abt",
                                    Common.LoadBitmap(File.getDirAssets(), "info.png").getObject(), true);
                            continue;
                        }
                    case 1:
                        state = 12;
                        // The terms dialog appears only on the first creation in the process;
                        // later creations load the data directly.
                        if (_firsttime) {
                            state = 3;
                            continue;
                        }
                        state = 11;
                        continue;
                    case 3:
                        {
                            state = 4;
                            CharSequence message = BA.ObjectToCharSequence("We need to read/write storage to modify your device's font settings. To use this app, you need to accept our terms and conditions.");
                            CSBuilder title = main._csbuilder.Initialize().Bold();
                            Common.Msgbox2Async(message,
                                    BA.ObjectToCharSequence(title.Color(Color.RED)
                                    .Append(BA.ObjectToCharSequence("Terms and Conditions")).PopAll().getObject()),
                                    "Accept", "Cancel", "",
                                    (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(),
                                    (Bitmap) Common.Null), main.processBA, false);
                            // The sub returns and msgbox_result resumes it in state 13 with the
                            // button pressed.
                            Common.WaitFor("msgbox_result", main.processBA, this, null);
                            state = 13;
                            return;
                        }
                    case 4:
                        {
                            state = 9;
                            // Accepting shows a toast and starts the initial loading; any other
                            // answer closes the application.
                            if (_result == DialogResponse.POSITIVE) {
                                state = 6;
                                continue;
                            }
                            state = 8;
                            continue;
                        }
                    case 6:
                        state = 9;
                        Common.ToastMessageShow(BA.ObjectToCharSequence("Accepted"), true);
                        main._loadinitialdata();
                        continue;
                    case 8:
                        state = 9;
                        Common.ExitApplication();
                        continue;
                    case 9:
                        state = 12;
                        continue;
                    case 11:
                        state = 12;
                        main._loadinitialdata();
                        continue;
                    case 12:
                        state = -1;
                        continue;
                    case 13:
                        state = 4;
                        // Stores the dialog button before state 4 evaluates it.
                        _result = (Integer) result[0];
                        continue;
                    default:
                        continue;
                }
            }
        }
    }

    private static class ResumeMessage implements Runnable {
        /**
         * A weak reference, so a posted message does not keep a finished activity alive.
         */
        private final WeakReference<Activity> activity;

        public ResumeMessage(Activity activity) {
            this.activity = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            main mostCurrent = main.mostCurrent;
            // The resume is delivered only if the instance that posted it is still the current one
            // when the message runs.
            if (mostCurrent != null && mostCurrent == activity.get()) {
                main.processBA.setActivityPaused(false);
                BA.LogInfo("** Activity (main) Resume **");
                // Checked again because setActivityPaused or logging may run code that replaces
                // mostCurrent.
                if (mostCurrent != main.mostCurrent) {
                    return;
                }
                main.processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[]) null);
            }
        }
    }

    private class HandleKeyDelayed implements Runnable {
        int kc;

        @Override
        public void run() {
            runDirectly(kc);
        }

        public boolean runDirectly(int keyCode) {
            // Raises activity_keypress with the key code. Only an explicit false counts as
            // declined; null or true means the key was handled.
            Boolean handled = (Boolean) main.processBA.raiseEvent2(main.this._activity, false, "activity_keypress", false, keyCode);
            if (handled != null && !handled) {
                // When the sub declines the back key, the activity finishes itself. Declining any
                // other key returns false so onKeyDown falls back to the default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    main.this.finish();
                    return true;
                }
                return false;
            }
            return true;
        }
    }

    private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
        private final String eventName;

        public B4AMenuItemsClickListener(String eventName) {
            this.eventName = eventName;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            // Raises "<name>_click" from the UI thread with the item's title as the sender, and
            // always reports the click as consumed.
            main.processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
            return true;
        }
    }

    static class WaitForLayout implements Runnable {
        @Override
        public void run() {
            // Ends once the layout work has been done, or when there is no current activity, which
            // stops the polling.
            if (main.afterFirstLayout) {
                return;
            }
            if (main.mostCurrent == null) {
                return;
            }
            // Polls every 5 ms until the layout has a non-zero width.
            if (main.mostCurrent.layout.getWidth() == 0) {
                BA.handler.postDelayed(this, 5L);
                return;
            }
            // Fixes the layout parameters to the measured size before the views are created, so
            // later additions are placed against those dimensions.
            main.mostCurrent.layout.getLayoutParams().height = main.mostCurrent.layout.getHeight();
            main.mostCurrent.layout.getLayoutParams().width = main.mostCurrent.layout.getWidth();
            // The flag is set before the call, so a later poll for the same creation returns at
            // the first check.
            main.afterFirstLayout = true;
            main.mostCurrent.afterFirstLayout();
        }
    }
}
