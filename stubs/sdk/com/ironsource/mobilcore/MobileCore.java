// Stand-in for the MobileCore ad SDK (no registry here serves it): it only logs.
package com.ironsource.mobilcore;

import android.app.Activity;
import android.util.Log;

public class MobileCore {
    public enum LOG_TYPE { DEBUG }

    public enum AD_UNITS { INTERSTITIAL }

    public enum AD_UNIT_SHOW_TRIGGER { BUTTON_CLICK }

    public static void init(Activity activity, String devHash, LOG_TYPE logType, AD_UNITS... units) {
        Log.i("MobileCore", "init " + devHash);
    }

    public static void showInterstitial(Activity activity, AD_UNIT_SHOW_TRIGGER trigger, Object callback) {
        Log.i("MobileCore", "interstitial on " + trigger);
    }
}
