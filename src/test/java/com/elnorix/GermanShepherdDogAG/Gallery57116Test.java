/*
 * Robolectric tests of the gallery index, launched as the manifest's launcher activity: its
 * toolbar title, grid size and spacing, Up and Back, background thumbnail decoding with its cache,
 * and the tap that opens the photo screen. A paused executor replaces AsyncTask's, so no decode
 * runs until a test runs it. The main looper is then idled to deliver the results to the views.
 */
package com.elnorix.GermanShepherdDogAG;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;

import java.io.InputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The index screen (J1, J7), its thumbnails (J2) and the photo screen it opens (J3). */
@RunWith(RobolectricTestRunner.class)
public class Gallery57116Test {
    /**
     * Holds every queued AsyncTask decode until runNext or runAll executes it.
     */
    private final PausedExecutorService decodes = new PausedExecutorService();
    private Gallery57116 activity;
    private RecyclerView recycler;

    @Before
    public void launch() throws Exception {
        // Installed before the launch, so the index's first thumbnail decodes are queued here.
        ShadowPausedAsyncTask.overrideExecutor(decodes);
        activity = (Gallery57116) LaunchScreen.launch();
        recycler = (RecyclerView) activity.findViewById(R.id.recycler);
    }

    private void finishDecodes() {
        // Runs every queued decode, then idles the main looper so each onPostExecute keeps its
        // bitmap and fills its view.
        decodes.runAll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ImageView thumbnail(int position) {
        // A holder exists only for a position that is laid out; for any other position the lookup
        // is null and this line throws.
        return (ImageView) recycler.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.thumbnail);
    }

    /** Asserts that the view shows the bitmap of the asset: the asset's size. */
    private static void assertShows(String assetPath, ImageView view) throws Exception {
        BitmapFactory.Options size = new BitmapFactory.Options();
        // Only the bounds are decoded, so the check compares width and height, not pixels.
        size.inJustDecodeBounds = true;
        try (InputStream asset = view.getContext().getAssets().open(assetPath)) {
            BitmapFactory.decodeStream(asset, null, size);
        }
        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        assertEquals(assetPath, size.outWidth + "x" + size.outHeight, shown.getWidth() + "x" + shown.getHeight());
    }

    @Test
    public void indexShowsTitleAndEveryThumbnailInTheComputedGrid() {
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        assertEquals(activity.getString(R.string.Gallery57116_activity_title), toolbar.getTitle().toString());
        assertEquals(activity.getResources().getStringArray(R.array.Gallery57116_photo_index_files).length,
                recycler.getAdapter().getItemCount());
        // The test display is 320 x 470 px: a third of the smaller side is 106 px, so 320 / 106
        // rounds up to 4 columns of 320 / 4 = 80 px.
        assertEquals(4, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
        // The 80 px width is the column width: the display width divided by the span.
        assertEquals(80, thumbnail(0).getLayoutParams().width);
        // 4 px is the GridSpacingDecoration inset on this test display.
        assertEquals(4, recycler.getLayoutManager().getLeftDecorationWidth(recycler.getChildAt(0)));
        assertNotNull(activity.findViewById(R.id.contentAdLayout));
    }

    @Test
    public void upShowsAndUpOrBackLeaveTheIndex() throws Exception {
        assertTrue((activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());

        // Launches a fresh index, since the first one is already finishing.
        launch();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void thumbnailsLoadInTheBackgroundAndAreKept() throws Exception {
        String[] thumbnails = activity.getResources().getStringArray(R.array.Gallery57116_photo_index_files);
        // No decode has run yet, so the first thumbnail is still empty.
        assertNull(thumbnail(0).getDrawable());
        // Runs only the first queued decode, the one for position 0, and then delivers it.
        decodes.runNext();
        shadowOf(Looper.getMainLooper()).idle();
        assertShows("Gallery57116/gallery_0/" + thumbnails[0], thumbnail(0));

        // A view waiting for the last thumbnail is bound again to the first photo: the kept
        // bitmap shows at once, and the late load of the last thumbnail leaves the view alone.
        RecyclerView.Adapter adapter = recycler.getAdapter();
        RecyclerView.ViewHolder recycled = adapter.createViewHolder(recycler, 0);
        adapter.bindViewHolder(recycled, thumbnails.length - 1);
        // Position 0's bitmap is now kept, so binding shows it at once and clears the tag. The
        // pending decode for the last thumbnail then finds a different tag and leaves the view
        // alone.
        adapter.bindViewHolder(recycled, 0);
        ImageView view = (ImageView) recycled.itemView.findViewById(R.id.thumbnail);
        assertShows("Gallery57116/gallery_0/" + thumbnails[0], view);
        finishDecodes();
        assertShows("Gallery57116/gallery_0/" + thumbnails[0], view);
        // Thumbnails that the single runNext left queued are filled by finishDecodes.
        assertShows("Gallery57116/gallery_0/" + thumbnails[1], thumbnail(1));
    }

    @Test
    public void tapOpensThePhotoAtItsPosition() throws Exception {
        recycler.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery57116_Content.class.getName(), opened.getComponent().getClassName());
        assertEquals(1, opened.getIntExtra("index_position", -1));

        // Builds the photo screen from the very intent that the tap produced.
        Gallery57116_Content photo = Robolectric.buildActivity(Gallery57116_Content.class, opened).setup().get();
        // Runs the photo screen's queued decode and delivers it before the check.
        finishDecodes();
        String[] photos = activity.getResources().getStringArray(R.array.Gallery57116_photo_files);
        assertShows("Gallery57116/gallery_0/" + photos[1], (ImageView) photo.findViewById(R.id.photo));
    }
}
