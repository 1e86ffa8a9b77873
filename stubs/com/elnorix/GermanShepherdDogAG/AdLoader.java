package com.elnorix.GermanShepherdDogAG;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad service: there is no ad network here, so the ad slot stays empty.
 */
public final class AdLoader {
    public static void loadInto(Activity activity, LinearLayout adLayout) {
    }
}
