package com.elnorix.GermanShepherdDogAG;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;

/** Reads colours of the screen's theme. */
public final class ThemeResolver {
    /** The theme's primary colour, or white when the theme has none. */
    public static int resolveTheme(Context context) {
        TypedValue value = new TypedValue();
        // With resolveRefs true, references are followed, so data holds the colour itself and not
        // a resource id.
        if (context.getTheme().resolveAttribute(R.attr.colorPrimary, value, true)) {
            return value.data;
        }
        return Color.WHITE;
    }
}
