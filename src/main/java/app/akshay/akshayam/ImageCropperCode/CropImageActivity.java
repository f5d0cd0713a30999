/*
 * Builds its layout in code, with the crop view taking all the height above one button, and
 * launches the system content picker only on first creation. The picker's result is decoded into a
 * bitmap and handed to the crop view. The button asks the view for the cropped region and writes
 * it to a cache file with a unique name. The crop view converts between view and picture
 * coordinates through a pair of matrices that fit() rebuilds before every draw and touch.
 */
package app.akshay.akshayam.ImageCropperCode;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import app.akshay.akshayam.R;

/**
 * The crop screen: the user chooses a picture with the system picker, drags and resizes the crop
 * rectangle over it, and "Crop" returns the part inside the rectangle as a PNG in the app's cache.
 * Back, or no picture chosen, returns RESULT_CANCELED.
 */
public class CropImageActivity extends AppCompatActivity {

    private static final int PICK_IMAGE_REQUEST_CODE = 1;

    CropAreaView cropAreaView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        cropAreaView = new CropAreaView(this);
        Button btn_crop = new Button(this);
        btn_crop.setText(R.string.crop);
        btn_crop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                crop();
            }
        });

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Zero height with weight 1 gives the crop view all the height the button leaves.
        layout.addView(cropAreaView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        layout.addView(btn_crop, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(layout);

        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("image/*");
            startActivityForResult(pick, PICK_IMAGE_REQUEST_CODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_IMAGE_REQUEST_CODE) {
            return;
        }
        // A cancelled or empty pick closes the screen, and the caller gets RESULT_CANCELED.
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            finish();
            return;
        }
        Bitmap picture = null;
        // try-with-resources closes the stream even when decoding fails, and decodeStream returns
        // null for data it cannot read.
        try (InputStream inputStream = getContentResolver().openInputStream(data.getData())) {
            picture = BitmapFactory.decodeStream(inputStream);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Covers both an IOException and a stream that would not decode.
        if (picture == null) {
            finish();
            return;
        }
        cropAreaView.setImageBitmap(picture);
    }

    private void crop() {
        Bitmap cropped = cropAreaView.getCroppedBitmap();
        if (cropped == null) {
            return;
        }
        File file = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream outputStream = new FileOutputStream(file)) {
            cropped.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
        } catch (IOException e) {
            e.printStackTrace();
            finish();
            return;
        }
        // The caller reads this file Uri back as the intent's data.
        setResult(RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        finish();
    }

    /**
     * Shows the picture fitted to the view, with the crop rectangle over it. Dragging near an edge
     * or a corner moves that edge or corner; dragging inside moves the whole rectangle. The
     * rectangle is kept in the picture's own pixels and starts as the whole picture.
     */
    static class CropAreaView extends View {

        private Bitmap bitmap;
        final RectF crop = new RectF();
        /**
         * matrix maps picture to view coordinates and inverse maps touches back; fit() recomputes
         * both.
         */
        private final Matrix matrix = new Matrix();
        private final Matrix inverse = new Matrix();
        private final Paint shade = new Paint();
        private final Paint frame = new Paint();
        /**
         * Set on touch-down to record which edges, or the whole rectangle, the current drag moves.
         */
        private boolean dragLeft, dragTop, dragRight, dragBottom, dragMove;
        private float lastX, lastY;

        CropAreaView(Context context) {
            super(context);
            shade.setColor(Color.argb(128, 0, 0, 0));
            frame.setColor(Color.WHITE);
            frame.setStyle(Paint.Style.STROKE);
            frame.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        }

        void setImageBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            // Resetting here discards any earlier rectangle when a new picture arrives.
            crop.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
            invalidate();
        }

        Bitmap getCroppedBitmap() {
            if (bitmap == null) {
                return null;
            }
            int left = Math.round(crop.left);
            int top = Math.round(crop.top);
            // Width is capped so the region stays inside the bitmap and floored at one pixel,
            // because createBitmap rejects an empty size; for example, left 99.6 rounds to 100 and
            // a width of 0.3 rounds to 0, which becomes 1.
            int width = Math.max(1, Math.min(Math.round(crop.width()), bitmap.getWidth() - left));
            int height = Math.max(1, Math.min(Math.round(crop.height()), bitmap.getHeight() - top));
            return Bitmap.createBitmap(bitmap, left, top, width, height);
        }

        /**
         * Fits the picture into the view, centred, and returns the scale from picture to view.
         */
        private float fit() {
            // Taking the smaller ratio keeps the whole picture visible; a 1000x500 picture in a
            // 500x500 view gets scale 0.5 and is shifted down 125 px to centre it.
            float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
            matrix.setScale(scale, scale);
            matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2,
                    (getHeight() - bitmap.getHeight() * scale) / 2);
            matrix.invert(inverse);
            return scale;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (bitmap == null) {
                return;
            }
            fit();
            canvas.drawBitmap(bitmap, matrix, null);

            RectF image = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
            RectF area = new RectF(crop);
            matrix.mapRect(image);
            matrix.mapRect(area);
            // Four bands darken the picture outside the crop area: above it, below it, and to its
            // left and right, with the side bands spanning only the area's height.
            canvas.drawRect(image.left, image.top, image.right, area.top, shade);
            canvas.drawRect(image.left, area.bottom, image.right, image.bottom, shade);
            canvas.drawRect(image.left, area.top, area.left, area.bottom, shade);
            canvas.drawRect(area.right, area.top, image.right, area.bottom, shade);
            canvas.drawRect(area, frame);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (bitmap == null) {
                return false;
            }
            // fit() refreshes inverse for the current view size, and its scale converts the touch
            // tolerance into picture pixels.
            float scale = fit();
            float[] point = {event.getX(), event.getY()};
            inverse.mapPoints(point);
            float x = point[0];
            float y = point[1];
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // A 24 dp grab zone measured in picture pixels; density 2 and scale 0.5 give
                    // 96.
                    float slop = 24 * getResources().getDisplayMetrics().density / scale;
                    // Each edge test checks one coordinate only, so a touch anywhere level with an
                    // edge's line, even outside the rectangle, grabs that edge.
                    dragLeft = Math.abs(x - crop.left) < slop;
                    // Left wins over right, and top over bottom, when both are within reach, as in
                    // a very narrow rectangle.
                    dragRight = !dragLeft && Math.abs(x - crop.right) < slop;
                    dragTop = Math.abs(y - crop.top) < slop;
                    dragBottom = !dragTop && Math.abs(y - crop.bottom) < slop;
                    // The whole rectangle moves only when no edge was grabbed and the touch lies
                    // inside it.
                    dragMove = !(dragLeft || dragRight || dragTop || dragBottom) && crop.contains(x, y);
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (dragMove) {
                        // The offset is clamped so the rectangle stays inside the picture; with
                        // left at 10, a drag of -30 moves it by only -10.
                        crop.offset(clamp(x - lastX, -crop.left, bitmap.getWidth() - crop.right),
                                clamp(y - lastY, -crop.top, bitmap.getHeight() - crop.bottom));
                    }
                    if (dragLeft) {
                        // Each edge stays within the picture and at least one pixel from the
                        // opposite edge.
                        crop.left = clamp(x, 0, crop.right - 1);
                    }
                    if (dragRight) {
                        crop.right = clamp(x, crop.left + 1, bitmap.getWidth());
                    }
                    if (dragTop) {
                        crop.top = clamp(y, 0, crop.bottom - 1);
                    }
                    if (dragBottom) {
                        crop.bottom = clamp(y, crop.top + 1, bitmap.getHeight());
                    }
                    invalidate();
                    break;
                default:
                    break;
            }
            // Stored on every event, including the down event, so each move's delta is measured
            // from the previous position.
            lastX = x;
            lastY = y;
            return true;
        }

        private static float clamp(float value, float min, float max) {
            return Math.max(min, Math.min(max, value));
        }
    }
}
