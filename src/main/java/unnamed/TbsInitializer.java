/*
 * Set licenseKey before calling init: init passes the key to the TBS reader first, then starts the
 * engine and only logs the returned code.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.tencent.tbs.reader.TbsFileInterfaceImpl;

/**
 * Hands the licence key to the TBS reader and starts its engine.
 */
public class TbsInitializer {
    public static String licenseKey;

    public static void init(Context context) {
        TbsFileInterfaceImpl.setLicenseKey(licenseKey);
        int ret = TbsFileInterfaceImpl.initEngine(context);
        Log.d("TbsInitializer", "initEngine = " + ret);
    }
}
