/*
 * Each test builds an activity through its full Robolectric lifecycle and waits for a marker view.
 * It then lets queued work run for about a second and a half, prints the visible texts from the
 * decor view and draws the view into a PNG. Native graphics mode and the fixed screen qualifier
 * give real pixels at a known size.
 */
package com.garrevio.whitelabel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garrevio.whitelabel.activities.f1startactivity.StartFlowActivity;
import com.garrevio.whitelabel.activities.startactivity.StartActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import uk.co.hungrrr.pinopizza.R;

/**
 * The two starts, run by hand (see README): each launches its screen against the backend
 * stand-in, prints the texts it shows and saves a PNG of it under target/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp")
public class LaunchScreens extends BackendTestCase {

    @Test
    public void startActivity() throws IOException {
        launch(StartActivity.class, R.id.etPostcode, "start-activity.png");
    }

    @Test
    public void startFlowActivity() throws IOException {
        launch(StartFlowActivity.class, R.id.btnDelivery, "start-flow-activity.png");
    }

    private void launch(Class<? extends Activity> screen, int readyView, String png) throws IOException {
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        waitFor(() -> activity.findViewById(readyView) != null);
        // The deadline is wall-clock time, while each pass of the loop below also moves the
        // looper's clock on by 50 ms so delayed posts fire.
        long imagesLoaded = System.currentTimeMillis() + 1500;
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // Stays false until the deadline passes, so waitFor keeps idling; 1.5 s is well inside
            // its 10 s limit.
            return System.currentTimeMillis() > imagesLoaded;
        });
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + screen.getSimpleName() + " shows:");
        printTexts(root);
        // The bitmap takes the decor view's laid-out size, which the w360dp-h800dp qualifier
        // fixes.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory; if the target folder is missing, the
        // stream throws and the test fails.
        try (FileOutputStream out = new FileOutputStream("target/" + png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== saved target/" + png);
    }

    private static void printTexts(View view) {
        // isShown is false for a hidden view or for one under a hidden parent, so whole hidden
        // subtrees are skipped.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
