package com.elnorix.GermanShepherdDogAG;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start, not a test: launches the manifest's launcher activity as a launcher does, lets the
 * thumbnails load and writes the screen to target/screen.png.
 * Run with: mvn -B test -Dtest=LaunchScreen -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchScreen {

    /** Creates and resumes the app's launcher activity from the launch intent of its manifest. */
    static Activity launch() throws ClassNotFoundException {
        // This is the same intent a launcher sends, so whichever activity the manifest marks as
        // launcher is the one tested.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start, postCreate, resume and visible, so the screen is laid out on
        // return.
        return Robolectric.buildActivity(launcher, intent).setup().get();
    }

    /**
     * Runs the main looper until no image view under root waits for its asset (its tag names the
     * asset until the decode has reached it), for five seconds at most.
     */
    static void awaitLoads(View root) throws InterruptedException {
        // 250 rounds of 20 ms make the five seconds; after that it returns even while views still
        // wait.
        for (int round = 0; round < 250 && waiting(root); round++) {
            // The sleep lets real decode threads finish, as this executor is not paused here.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static boolean waiting(View view) {
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (waiting(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        // A view waits while its tag is set.
        return view instanceof ImageView && view.getTag() != null;
    }

    @Test
    public void start() throws Exception {
        Activity activity = launch();
        View screen = activity.getWindow().getDecorView();
        awaitLoads(screen);
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The path is relative to the working directory.
        File file = new File("target/screen.png");
        try (OutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to " + file.getAbsolutePath());
    }
}
