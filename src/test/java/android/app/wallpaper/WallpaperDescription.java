package android.app.wallpaper;

/**
 * Test-only placeholder for an SDK 36 class. Robolectric 4.18.1's ShadowWallpaperManager names it in
 * its method signatures, so WallpaperManager cannot load on SDK 35 unless the class can be found
 * (Gradle builds find it in the compile SDK's android.jar). Nothing calls it on SDK 35.
 */
public final class WallpaperDescription {
}
