package com.elnorix.GermanShepherdDogAG;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/** Puts a loaded photo into its view, unless the view has been given another photo meanwhile. */
public class ImageCallback {
    private final ImageView view;
    private final String assetPath;

    public ImageCallback(ImageView view, String assetPath) {
        this.view = view;
        this.assetPath = assetPath;
    }

    public void onImageLoaded(BitmapDrawable drawable) {
        // The tag holds the path the view last asked for. Another path means the view was rebound,
        // and null means it already shows a photo.
        if (assetPath.equals(view.getTag())) {
            view.setImageDrawable(drawable);
            view.setTag(null);
        }
    }
}
