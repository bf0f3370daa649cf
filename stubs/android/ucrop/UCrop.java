package ucrop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Stand-in for Yalantis uCrop (the image crop screen; not served by Maven Central), under the package
 * the app imports it by. There is no crop screen here: a crop starts, for result, an intent with the
 * action {@link #ACTION_CROP} carrying the source and destination Uris and the aspect ratio; whoever
 * answers it (a test, or another screen) writes the cropped image to the destination and returns it
 * as {@link #EXTRA_OUTPUT_URI}, or returns {@link #RESULT_ERROR} with a Throwable as {@link #EXTRA_ERROR}.
 */
public class UCrop {
    public static final String ACTION_CROP = "ucrop.CROP";
    public static final String EXTRA_INPUT_URI = "ucrop.InputUri";
    public static final String EXTRA_OUTPUT_URI = "ucrop.OutputUri";
    public static final String EXTRA_ASPECT_RATIO_X = "ucrop.AspectRatioX";
    public static final String EXTRA_ASPECT_RATIO_Y = "ucrop.AspectRatioY";
    public static final String EXTRA_ERROR = "ucrop.Error";
    /** The request and error result codes, uCrop's own. */
    public static final int REQUEST_CROP = 69;
    public static final int RESULT_ERROR = 96;

    private final Intent cropIntent;

    private UCrop(Uri source, Uri destination) {
        cropIntent = new Intent(ACTION_CROP)
                .putExtra(EXTRA_INPUT_URI, source)
                .putExtra(EXTRA_OUTPUT_URI, destination);
    }

    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source, destination);
    }

    public UCrop withAspectRatio(float x, float y) {
        cropIntent.putExtra(EXTRA_ASPECT_RATIO_X, x).putExtra(EXTRA_ASPECT_RATIO_Y, y);
        return this;
    }

    public void start(Activity activity, int requestCode) {
        activity.startActivityForResult(cropIntent, requestCode);
    }

    /** The cropped image of a crop result; null when there is none. */
    public static Uri getOutput(Intent result) {
        return result == null ? null : (Uri) result.getParcelableExtra(EXTRA_OUTPUT_URI);
    }

    /** The error of a failed crop; null when there is none. */
    public static Throwable getError(Intent result) {
        return result == null ? null : (Throwable) result.getSerializableExtra(EXTRA_ERROR);
    }
}
