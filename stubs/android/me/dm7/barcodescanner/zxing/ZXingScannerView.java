/*
 * Stand-in, not the library: me.dm7.barcodescanner's ZXingScannerView (not served from Maven
 * Central), with the members QrCodeFragment calls. The camera is a device: this view shows no
 * preview and decodes nothing; a run hands the handler a com.google.zxing.Result as the camera would.
 */
package me.dm7.barcodescanner.zxing;

import android.content.Context;
import android.widget.FrameLayout;

import com.google.zxing.Result;

public class ZXingScannerView extends FrameLayout {

    /** Gets what the camera decodes. */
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

    /**
     * Opens no camera here, unlike the library.
     */
    public void startCamera() {
    }

    public void stopCamera() {
    }
}
