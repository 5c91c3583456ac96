package com.sollatec.xian;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.streams.File;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Class module HttpJob: one download, done by httputils2service. Once it is done, jobdone is raised on
 * the main thread on the module whose BA initialized the job (its target), with the job as sender and
 * argument; _success tells whether the body was fetched.
 */
public class httpjob {
    private BA ba;
    public String _jobname = "";
    public boolean _success = false;
    public int _taskid = 0;

    public String _initialize(BA ba, String name, Object target) {
        this.ba = ba;
        _jobname = name;
        return "";
    }

    public String _download(String link) {
        httputils2service._submitjob(this, link);
        return "";
    }

    public String _complete(int id) {
        _taskid = id;
        ba.raiseEvent(this, "jobdone", this);
        return "";
    }

    public String _getstring() throws IOException {
        try (InputStream in = _getinputstream().getObject()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    public File.InputStreamWrapper _getinputstream() throws IOException {
        return AbsObjectWrapper.ConvertToWrapper(new File.InputStreamWrapper(),
                File.OpenInput(httputils2service._tempfolder, String.valueOf(_taskid)));
    }

    public String _release() {
        new java.io.File(httputils2service._tempfolder, String.valueOf(_taskid)).delete();
        return "";
    }
}
