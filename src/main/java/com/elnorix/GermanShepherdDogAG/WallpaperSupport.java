package com.elnorix.GermanShepherdDogAG;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * What the platform offers for setting wallpapers: the wallpaper service itself, and the system's
 * own wallpaper picker as a prompt.
 */
public final class WallpaperSupport {

    /** Whether the platform can set wallpapers: WallpaperManager exists from API 5 on. */
    public static boolean isSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR;
    }

    /** Whether an app of the platform takes ACTION_SET_WALLPAPER. */
    public static boolean isPromptAvailable() {
        Context application;
        try {
            // No context is handed in, so the running application is asked for by the platform.
            application = (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            // Any reflective failure counts as no prompt.
            return false;
        }
        // currentApplication is null until an application exists, and resolveActivity gives null
        // when no app takes the action.
        return application != null
                && new Intent(Intent.ACTION_SET_WALLPAPER).resolveActivity(application.getPackageManager()) != null;
    }

    /** Opens the system's wallpaper picker. */
    public static void showPrompt(Context context) {
        // This throws ActivityNotFoundException when no app takes the action; isPromptAvailable
        // tells beforehand.
        context.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
