/*
 * Loads a downloaded job's body as a bitmap without blocking the main thread. _loadbitmapfromjob
 * creates a resumable sub and runs its state 0 at once, which hands the decode to
 * httputils2service's shared executor and returns. The pool thread posts the result back to
 * BA.handler, resuming the sub in state 1, which wraps the bitmap and completes. decode finds the
 * body through httputils2service._tempfolder and the job's task id, so that service's globals must
 * be set first.
 */
package com.sollatec.xian;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.streams.File;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Class module BitmapsAsync: decodes a downloaded image off the main thread, sampled down to no less
 * than the size asked. The resumable sub completes with a bitmap wrapper, not initialized when the
 * bytes are no image.
 */
public class bitmapsasync {
    /**
     * The BA that subs are resumed with; _initialize must set it before _loadbitmapfromjob is
     * called.
     */
    private BA ba;

    public String _initialize(BA ba) {
        this.ba = ba;
        return "";
    }

    public Common.ResumableSubWrapper _loadbitmapfromjob(httpjob job, int width, int height) throws Exception {
        ResumableSub_LoadBitmapFromJob sub = new ResumableSub_LoadBitmapFromJob(this, job, width, height);
        // This first resume only runs state 0, so the wrapper is returned before any bitmap
        // exists.
        sub.resume(ba, null);
        return AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), sub);
    }

    public static class ResumableSub_LoadBitmapFromJob extends BA.ResumableSub {
        B4XViewWrapper.B4XBitmapWrapper _bmp = null;
        bitmapsasync parent;
        httpjob _job;
        int _width;
        int _height;

        public ResumableSub_LoadBitmapFromJob(bitmapsasync parent, httpjob job, int width, int height) {
            this.parent = parent;
            _job = job;
            _width = width;
            _height = height;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        {
                            // The state is set before the decode is scheduled, so the posted
                            // resume lands in case 1.
                            state = 1;
                            // The file exists only between httpjob._complete and _release, which
                            // deletes it, so loading must happen in between.
                            String path = File.Combine(httputils2service._tempfolder, String.valueOf(_job._taskid));
                            // Only decode runs on the pool thread; resume is posted to the main
                            // handler, so state 1 runs on the main thread.
                            httputils2service._executor.execute(() -> {
                                Bitmap bitmap = decode(path, _width, _height);
                                BA.handler.post(() -> {
                                    try {
                                        resume(ba, new Object[]{bitmap});
                                    } catch (Exception e) {
                                        // Runnable cannot throw checked exceptions, so a failure
                                        // in state 1 is rethrown unchecked on the main thread.
                                        throw new RuntimeException(e);
                                    }
                                });
                            });
                            return;
                        }
                    case 1:
                        {
                            state = -1;
                            _bmp = new B4XViewWrapper.B4XBitmapWrapper();
                            // A null from decode is stored as is.
                            _bmp.setObject((Bitmap) result[0]);
                            // With state -1 the loop's next pass returns, so the sub completes
                            // only once.
                            Common.ReturnFromResumableSub(this, _bmp);
                            continue;
                        }
                    default:
                        continue;
                }
            }
        }
    }

    /** Decodes with the largest power-of-two sample that keeps the image at least width by height; null if no image. */
    static Bitmap decode(String path, int width, int height) {
        byte[] data;
        try {
            data = Files.readAllBytes(Paths.get(path));
        } catch (IOException e) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        // After the bounds-only pass, the sizes are not positive when the bytes hold no image.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        options.inSampleSize = 1;
        // For a 1600x400 image and a 200x100 target, the sample goes 1, 2, 4 and stops because
        // 400/8 = 50 < 100, giving 400x100. Math.max(1, …) ends the loop even for zero or negative
        // targets.
        while (options.outWidth / (options.inSampleSize * 2) >= Math.max(1, width)
                && options.outHeight / (options.inSampleSize * 2) >= Math.max(1, height)) {
            options.inSampleSize *= 2;
        }
        // The second pass decodes the pixels with the chosen sample.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }
}
