/*
 * Drives the crop screen under Robolectric. Each test builds the activity, answers the picture
 * request it starts on setup, and checks the result it finishes with. The first test feeds a 40 by
 * 30 PNG, drags the left edge, confirms, and expects a 30 by 30 file in the cache dir. The second
 * cancels the pick and expects a canceled result.
 */
package app.akshay.akshayam.ImageCropperCode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class CropImageActivityTest {

    @Test
    public void draggingAnEdgeCropsOnlyTheRectangle() throws Exception {
        CropImageActivity screen = Robolectric.buildActivity(CropImageActivity.class).setup().get();
        File picture = new File(screen.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A blank 40 by 30 image is enough, since only the output size is checked.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        // Answers the request the activity started during setup, returning the file as if the user
        // had picked it.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        // The picture fills the view's width: its left edge is at x = 0, a pixel is width / 40 wide.
        CropImageActivity.CropAreaView view = screen.cropAreaView;
        float pixel = view.getWidth() / 40f;
        float y = view.getHeight() / 2f;
        // Dragging the left edge 10 pixels inward leaves 40 − 10 = 30 columns while the height
        // stays 30, so the crop should be 30 by 30.
        touch(view, MotionEvent.ACTION_DOWN, 0, y);
        touch(view, MotionEvent.ACTION_MOVE, 10 * pixel, y);
        touch(view, MotionEvent.ACTION_UP, 10 * pixel, y);
        ((android.view.ViewGroup) view.getParent()).getChildAt(1).performClick();

        // Child 1 of the view's parent is clicked to confirm, and the saved crop must land under
        // the cache dir.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Uri cropped = shadowOf(screen).getResultIntent().getData();
        assertTrue(cropped.getPath().startsWith(screen.getCacheDir().getPath()));
        Bitmap result = BitmapFactory.decodeFile(cropped.getPath());
        assertEquals(30, result.getWidth());
        assertEquals(30, result.getHeight());
    }

    @Test
    public void noPictureChosenReturnsCanceled() {
        CropImageActivity screen = Robolectric.buildActivity(CropImageActivity.class).setup().get();
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        // A canceled pick with no data should close the screen and pass the cancel back.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
    }

    /**
     * Each event uses the current uptime as both down and event time. Calls must come in down,
     * move, up order to form a drag.
     */
    static void touch(android.view.View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }
}
