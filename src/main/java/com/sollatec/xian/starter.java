/*
 * An Android service that Android starts before the activity. onCreate builds the process BA, runs
 * main's process globals, then _service_create, and only then reports the starter created.
 * _service_create initializes _provider with processBA, so both must be set before it runs.
 */
package com.sollatec.xian;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ServiceHelper;

/** Service module Starter: started before the activity; it keeps the file provider. */
public class starter extends Service {
    public static BA processBA;
    public static fileprovider _provider = null;

    public static String _process_globals() throws Exception {
        _provider = new fileprovider();
        return "";
    }

    @Override
    public void onCreate() {
        super.onCreate();
        processBA = new BA(this, null, null, "", "");
        main.initializeProcessGlobals();
        _service_create();
        ServiceHelper.StarterHelper.starterCreated();
    }

    public static String _service_create() {
        _provider._initialize(processBA);
        return "";
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
