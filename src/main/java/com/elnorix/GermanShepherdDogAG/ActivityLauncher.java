/*
 * Starts the given intent from the given activity, a single pass-through to startActivity.
 */
package com.elnorix.GermanShepherdDogAG;

import android.app.Activity;
import android.content.Intent;

/** Starts the app's screens. */
public final class ActivityLauncher {
    public static void launch(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
