package com.sollatec.xian;

import anywheresoftware.b4a.BA;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Module HttpUtils2Service: runs the downloads that httpjob hands it on background threads, keeping
 * each body in a file of the app's cache named by the job's task id, and completes the job on the
 * main thread.
 */
public class httputils2service {
    public static String _tempfolder = "";
    public static int _taskcounter = 0;
    /** The jobs in flight, by task id, until they complete. */
    public static HashMap<Integer, httpjob> _taskidtojob = null;
    /** The background threads of the downloads and of bitmapsasync. */
    public static ThreadPoolExecutor _executor = null;

    public static String _process_globals() throws Exception {
        _tempfolder = BA.applicationContext.getCacheDir().getAbsolutePath();
        _taskcounter = 0;
        _taskidtojob = new HashMap<>();
        _executor = (ThreadPoolExecutor) Executors.newCachedThreadPool();
        return "";
    }

    public static String _submitjob(httpjob job, String link) {
        int taskId = ++_taskcounter;
        _taskidtojob.put(taskId, job);
        _executor.execute(() -> {
            boolean success = download(link, taskId);
            BA.handler.post(() -> _completejob(taskId, success));
        });
        return "";
    }

    private static boolean download(String link, int taskId) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(link).openConnection();
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            try {
                if (connection.getResponseCode() >= 300) {
                    BA.LogInfo("ResponseError: " + connection.getResponseCode() + " " + link);
                    return false;
                }
                try (InputStream in = connection.getInputStream();
                        OutputStream out = new FileOutputStream(new java.io.File(_tempfolder, String.valueOf(taskId)))) {
                    in.transferTo(out);
                }
                return true;
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            BA.LogInfo("ResponseError: " + e + " " + link);
            return false;
        }
    }

    public static String _completejob(int taskId, boolean success) {
        httpjob job = _taskidtojob.remove(taskId);
        job._success = success;
        job._complete(taskId);
        return "";
    }
}
