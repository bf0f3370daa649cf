package me.dm7.barcodescanner.core;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the barcode scanner library's camera view (me.dm7.barcodescanner, not served by Maven
 * Central). There is no camera here: the view holds only its view finder, and whether the camera is on is
 * kept as a state that subclasses read.
 */
public abstract class BarcodeScannerView extends FrameLayout {
    private boolean autoFocus = true;
    private boolean cameraStarted;
    private IViewFinder viewFinder;

    public BarcodeScannerView(Context context) {
        super(context);
    }

    /** The view finder drawn over the picture; subclasses hand their own. */
    protected IViewFinder createViewFinderView(Context context) {
        return new ViewFinderView(context);
    }

    public void setAutoFocus(boolean state) {
        autoFocus = state;
    }

    public boolean getAutoFocus() {
        return autoFocus;
    }

    /** Opens the (absent) camera and puts the view finder on screen. */
    public void startCamera() {
        if (viewFinder == null) {
            viewFinder = createViewFinderView(getContext());
            if (viewFinder instanceof View) addView((View) viewFinder);
        }
        cameraStarted = true;
        onCameraStarted();
    }

    /** Called once the camera is on. */
    protected void onCameraStarted() {
    }

    public void stopCameraPreview() {
        cameraStarted = false;
    }

    public void stopCamera() {
        cameraStarted = false;
    }

    public boolean isCameraStarted() {
        return cameraStarted;
    }
}
