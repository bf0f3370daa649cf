package me.dm7.barcodescanner.zxing;

import android.content.Context;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import me.dm7.barcodescanner.core.BarcodeScannerView;

/**
 * Stand-in for the barcode scanner library's ZXing scanner view (me.dm7.barcodescanner, not served by Maven
 * Central). There is no camera: once the camera is started, the code "seen" is the text of the setting
 * {@code scanner.text} (Java system property), handed to the result handler as a QR code; without that
 * setting nothing is seen.
 */
public class ZXingScannerView extends BarcodeScannerView {

    /** Receives each decoded code. */
    public interface ResultHandler {
        void handleResult(Result rawResult);
    }

    private ResultHandler resultHandler;

    public ZXingScannerView(Context context) {
        super(context);
    }

    public void setResultHandler(ResultHandler resultHandler) {
        this.resultHandler = resultHandler;
    }

    @Override
    protected void onCameraStarted() {
        final String text = System.getProperty("scanner.text");
        if (text == null) return;
        post(new Runnable() {
            @Override
            public void run() {
                ResultHandler handler = resultHandler;
                // Like the library, a result goes to the handler once; the screen sets it again to scan on.
                resultHandler = null;
                if (handler != null && isCameraStarted()) {
                    handler.handleResult(new Result(text, null, null, BarcodeFormat.QR_CODE));
                }
            }
        });
    }
}
