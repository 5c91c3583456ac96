package com.sollatec.xian;

import androidx.core.content.FileProvider;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.streams.File;

/**
 * Class module FileProvider: a shared folder in the app's files, whose files are handed to other apps
 * through androidx's FileProvider (declared in the manifest with the authority <package>.provider).
 */
public class fileprovider {
    private BA ba;
    public String _sharedfolder = "";

    public String _initialize(BA ba) {
        this.ba = ba;
        File.MakeDir(ba.context.getFilesDir().getAbsolutePath(), "shared");
        _sharedfolder = File.Combine(ba.context.getFilesDir().getAbsolutePath(), "shared");
        return "";
    }

    public Object _getfileuri(String fileName) {
        return FileProvider.getUriForFile(ba.context, BA.packageName + ".provider", new java.io.File(_sharedfolder, fileName));
    }
}
