package com.elnorix.GermanShepherdDogAG;

/** Switches of this build. */
public final class FeatureFlags {
    /** Whether this build switches the wallpaper actions off; this one does not. */
    public static boolean isRestricted() {
        // This is fixed at false, so the wallpaper actions are never switched off.
        return false;
    }
}
