/*
 * Stand-in for Tencent's TBS document reader SDK, which cannot be had here. Its engine starts only
 * for a licence key that the licence server accepts, and the stand-in server refuses every key, so
 * the reader never starts: openFileReader logs what it was asked, reports failure and shows nothing.
 */
package com.tencent.tbs.reader;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class TbsFileInterfaceImpl {
    private static final String TAG = "TbsReader";
    /** The document types that the reader claims to open. */
    private static final List<String> FILE_TYPES = Arrays.asList("doc", "docx", "xls", "xlsx", "ppt", "pptx", "pdf", "txt");
    private static final TbsFileInterfaceImpl INSTANCE = new TbsFileInterfaceImpl();
    private static String licenseKey;
    private static boolean engineStarted;

    public static TbsFileInterfaceImpl getInstance() {
        return INSTANCE;
    }

    public static void setLicenseKey(String key) {
        licenseKey = key;
    }

    /** 0 once the engine has started, -1 when the licence is refused. */
    public static int initEngine(Context context) {
        engineStarted = LicenseServer.accepts(licenseKey);
        Log.d(TAG, "initEngine: licence " + (engineStarted ? "accepted" : "refused"));
        return engineStarted ? 0 : -1;
    }

    public static boolean canOpenFileExt(String ext) {
        return ext != null && FILE_TYPES.contains(ext.toLowerCase(Locale.ROOT));
    }

    /** -1 when the engine has not started; the stand-in renders no document once it has. */
    public int openFileReader(Context context, Bundle params, ITbsReaderCallback callback, FrameLayout container) {
        Log.d(TAG, "openFileReader filePath=" + params.getString("filePath") + " tempPath="
                + params.getString("tempPath") + " fileExt=" + params.getString("fileExt"));
        if (!engineStarted) {
            Log.e(TAG, "openFileReader: engine not started, licence refused");
            return -1;
        }
        throw new UnsupportedOperationException("the stand-in renders no documents");
    }

    public void closeFileReader() {
        Log.d(TAG, "closeFileReader");
    }
}
