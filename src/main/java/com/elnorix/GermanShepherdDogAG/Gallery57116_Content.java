/*
 * Photo screen that takes a position from its intent and builds the asset path of the matching
 * full-size photo. It asks the shared BitmapCache for that path: a kept drawable is shown at once,
 * and otherwise the ImageCallback fills the view when the background decode finishes. The other
 * overrides tell AndromoActivity that this is a detail screen with a toolbar, whose Up button
 * shows only from API 21 on.
 */
package com.elnorix.GermanShepherdDogAG;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * Photo screen: shows the full-size photo at the "index_position" extra of the Gallery57116 index.
 */
public class Gallery57116_Content extends AndromoActivity {

    private static AndromoActivity.ActivityHelper themeHelper = new AndromoActivity.ActivityHelper();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Gallery57116_activity_title);

        // A missing extra falls back to position 0, and the value indexes the photo file array
        // directly.
        int position = getIntent().getIntExtra("index_position", 0);
        String photoFileName = "Gallery57116" + "/gallery_0/"
                + getResources().getStringArray(R.array.Gallery57116_photo_files)[position];
        ImageView photo = findViewById(R.id.photo);
        // Tagging before the lookup marks the view as waiting for this path, and ImageCallback
        // checks that tag before it fills the view.
        photo.setTag(photoFileName);
        BitmapDrawable bitmap = BitmapCache.getInstance(this).get(photoFileName, new ImageCallback(photo, photoFileName));
        if (bitmap != null) {
            photo.setImageDrawable(bitmap);
            // Clearing the tag marks the view as no longer waiting.
            photo.setTag(null);
        }
    }

    @Override
    protected void setContentView() {
        this.setContentView(R.layout.photo_detail);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getText(R.string.Gallery57116_activity_title).toString();
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        return themeHelper.isThemeSupported(this, "material");
    }

    @Override
    public String[] getParentClassNamesArray() {
        return new String[] {Gallery57116.class.getName()};
    }
}
