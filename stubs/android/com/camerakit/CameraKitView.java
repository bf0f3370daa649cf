package com.camerakit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the CameraKit camera view (not served by Maven Central). There is no camera here: the view
 * stays empty, and a capture hands over the bytes of the image file named by the setting
 * {@code camera.image} (Java system property) or, without that setting, of a plain grey 640x480 JPEG.
 */
public class CameraKitView extends FrameLayout {

    public CameraKitView(Context context) {
        super(context);
    }

    public CameraKitView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void captureImage(ImageCallback callback) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        String source = System.getProperty("camera.image");
        if (source != null) {
            try (InputStream in = new FileInputStream(source)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            } catch (IOException e) {
                return;
            }
        } else {
            Bitmap bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.GRAY);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        callback.onImage(this, out.toByteArray());
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /** Told the bytes of a captured image. */
    public interface ImageCallback {
        void onImage(CameraKitView view, byte[] capturedImage);
    }
}
