/*
 * Robolectric tests of the long-press menu on the gallery index: its two items, sharing a photo
 * through FileAssetProvider, and setting a photo as wallpaper. Setting a wallpaper copies the
 * asset under the public Pictures directory and asks for the storage permission when it is
 * missing. When no app takes the chooser, it falls back to the wallpaper service or to the system
 * picker. Each test long-presses a thumbnail, picks a menu row by index and idles the main looper
 * so the chosen action runs before the assertions.
 */
package com.elnorix.GermanShepherdDogAG;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore.Images;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.ListView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The photo context menu (J4), share (J5) and set as wallpaper (J6). */
@RunWith(RobolectricTestRunner.class)
public class PhotoMenuTest {
    private Gallery57116 activity;

    @Before
    public void launch() throws Exception {
        activity = (Gallery57116) LaunchScreen.launch();
    }

    /** Long-presses the thumbnail at the position and returns the menu dialog's list. */
    private ListView longPress(int position) {
        RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.recycler);
        // A long press opens an AlertDialog that lists the menu, and idling the looper lets it
        // show before its list is read.
        recycler.findViewHolderForAdapterPosition(position).itemView.performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
    }

    @Test
    public void longPressShowsTheMenu() {
        ListView items = longPress(1);
        assertEquals(activity.getString(R.string.photo_context_menu_title),
                shadowOf(ShadowDialog.getLatestDialog()).getTitle().toString());
        assertEquals(2, items.getCount());
        MenuItem setAs = (MenuItem) items.getItemAtPosition(0);
        MenuItem share = (MenuItem) items.getItemAtPosition(1);
        assertEquals(activity.getString(R.string.photo_context_menu_wallpaper), setAs.getTitle().toString());
        assertEquals(activity.getString(R.string.photo_context_menu_share), share.getTitle().toString());
        // The two items differ by group, 1 for set as wallpaper and 3 for share, while both have
        // item id 1.
        assertEquals(1, setAs.getGroupId());
        assertEquals(3, share.getGroupId());
        assertEquals(1, setAs.getItemId());
        assertEquals(1, share.getItemId());
    }

    /** Chooses the menu item at the index of the long-pressed thumbnail's menu. */
    private void choose(int position, int item) {
        ListView items = longPress(position);
        // Clicks the row through the list, so the dialog's item listener runs as it would for a
        // real tap.
        items.performItemClick(items.getAdapter().getView(item, null, items), item, item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String photoAsset(int position) {
        return "Gallery57116/gallery_0/" + activity.getResources().getStringArray(R.array.Gallery57116_photo_files)[position];
    }

    private static byte[] bytes(InputStream stream) throws IOException {
        // The try closes the given stream once it has been read to its end.
        try (InputStream in = stream) {
            return in.readAllBytes();
        }
    }

    private static File wallpaperCopy(String name) {
        // The copy that the set-as action writes, in the album folder under the public Pictures
        // directory.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "German Shepherd Dog Wallpaper/" + name);
    }

    @Test
    public void shareSendsThePhotoThatTheProviderServes() throws IOException {
        // Row 1 of photo 1's menu is share.
        choose(1, 1);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        String provider = "content://com.elnorix.GermanShepherdDogAG.provider.FileAssetProvider/";
        // The shared URI is the provider's authority followed by the photo's asset path, and
        // opening it yields the asset's exact bytes.
        assertEquals(provider + photoAsset(1), stream.toString());
        assertArrayEquals(bytes(activity.getAssets().open(photoAsset(1))),
                bytes(activity.getContentResolver().openInputStream(stream)));
        try {
            // A path with no asset behind it must fail with FileNotFoundException.
            activity.getContentResolver().openInputStream(Uri.parse(provider + "Gallery57116/gallery_0/none.jpg"));
            fail();
        } catch (FileNotFoundException expected) {
        }
    }

    @Test
    public void setAsCopiesThePhotoAndOffersItToTheApps() throws IOException {
        // With the permission granted up front, set as goes straight to copying.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        choose(0, 0);
        File copy = wallpaperCopy("wallpaper.jpg");
        assertArrayEquals(bytes(activity.getAssets().open(photoAsset(0))), bytes(new FileInputStream(copy)));
        // The first broadcast asks the media scanner to scan the copy, named by its path.
        Intent scan = shadowOf(activity.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(copy.getPath(), scan.getData().getPath());
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("image/*", attach.getType());
        assertNotNull(attach.getData());

        // A copy that the media store already lists is offered under its row, and the cursor closed.
        RoboCursor row = new RoboCursor();
        // The resolver now answers queries on the external images table with one row whose _ID is
        // 7.
        row.setColumnNames(Arrays.asList(Images.Media._ID));
        row.setResults(new Object[][] {{7}});
        shadowOf(activity.getContentResolver()).setCursor(Images.Media.EXTERNAL_CONTENT_URI, row);
        // wallpaper.jpg exists from the first choice, so the second copy is written as
        // wallpaper1.jpg.
        choose(0, 0);
        assertTrue(wallpaperCopy("wallpaper1.jpg").exists());
        attach = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The attach URI is the table URI with the row's _ID appended.
        assertEquals(Images.Media.EXTERNAL_CONTENT_URI + "/7", attach.getData().toString());
        assertTrue(row.isClosed());
    }

    @Test
    public void setAsAsksForTheStoragePermissionFirst() throws IOException {
        String write = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        choose(0, 0);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The request goes out with code 2, for the write permission alone.
        assertEquals(2, request.requestCode);
        assertArrayEquals(new String[] {write}, request.requestedPermissions);
        // A denial answers that request, and no copy may be written.
        activity.onRequestPermissionsResult(2, new String[] {write}, new int[] {PackageManager.PERMISSION_DENIED});
        assertFalse(wallpaperCopy("wallpaper.jpg").exists());

        // With a rationale due, the dialog's OK asks again, and a grant goes on with that photo.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(write, true);
        choose(1, 0);
        Dialog rationale = ShadowDialog.getLatestDialog();
        assertTrue(rationale instanceof android.support.v7.app.AlertDialog);
        ((android.support.v7.app.AlertDialog) rationale).getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A new request object shows that the permission was requested a second time, again with
        // code 2.
        assertNotSame(request, shadowOf(activity).getLastRequestedPermission());
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        shadowOf(activity.getApplication()).grantPermissions(write);
        // Granting resumes the pending action for photo 1, which is written as wallpaper.jpg
        // because the denial left no copy.
        activity.onRequestPermissionsResult(2, new String[] {write}, new int[] {PackageManager.PERMISSION_GRANTED});
        assertArrayEquals(bytes(activity.getAssets().open(photoAsset(1))),
                bytes(new FileInputStream(wallpaperCopy("wallpaper.jpg"))));
    }

    @Test
    public void withNoAppForTheChooserTheFallbackSetsTheWallpaper() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // checkActivities makes starting an intent that no activity resolves throw, so the chooser
        // cannot open and the fallback runs.
        shadowOf(activity.getApplication()).checkActivities(true);
        choose(2, 0);
        // With no picker registered, the fallback puts the photo on the system wallpaper through
        // WallpaperManager.
        assertNotNull(shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        // The toast answers the wallpaper-changed broadcast, so the test sends that broadcast and
        // idles the looper.
        activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());

        // Where the system has a wallpaper picker, the fallback is that prompt.
        ResolveInfo picker = new ResolveInfo();
        picker.activityInfo = new ActivityInfo();
        picker.activityInfo.packageName = "android";
        picker.activityInfo.name = "WallpaperPicker";
        // Registering an activity for ACTION_SET_WALLPAPER makes the picker resolvable, and the
        // fallback then starts it.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SET_WALLPAPER), picker);
        choose(2, 0);
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(activity).getNextStartedActivity().getAction());
    }
}
