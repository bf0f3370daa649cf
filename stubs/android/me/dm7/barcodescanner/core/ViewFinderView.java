package me.dm7.barcodescanner.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

/**
 * Stand-in for the barcode scanner library's default view finder (me.dm7.barcodescanner, not served by
 * Maven Central): a dimmed mask around a centred frame, the frame's border and a laser line across it.
 */
public class ViewFinderView extends View implements IViewFinder {
    private final Paint maskPaint = new Paint();
    private final Paint borderPaint = new Paint();
    private final Paint laserPaint = new Paint();
    private boolean squareViewFinder;
    private boolean laserEnabled = true;
    private Rect framingRect;

    public ViewFinderView(Context context) {
        super(context);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(6f);
    }

    public void setSquareViewFinder(boolean square) {
        squareViewFinder = square;
        framingRect = null;
    }

    public void setMaskColor(int color) {
        maskPaint.setColor(color);
    }

    public void setBorderColor(int color) {
        borderPaint.setColor(color);
    }

    public void setLaserColor(int color) {
        laserPaint.setColor(color);
    }

    public void setLaserEnabled(boolean enabled) {
        laserEnabled = enabled;
    }

    /** The centred frame: 3/4 of the narrower side when square, else 3/4 of the width by 3/8 of it. */
    @Override
    public Rect getFramingRect() {
        if (framingRect == null && getWidth() > 0 && getHeight() > 0) {
            int width = Math.min(getWidth(), getHeight()) * 3 / 4;
            int height = squareViewFinder ? width : width / 2;
            int left = (getWidth() - width) / 2;
            int top = (getHeight() - height) / 2;
            framingRect = new Rect(left, top, left + width, top + height);
        }
        return framingRect;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        framingRect = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Rect frame = getFramingRect();
        if (frame == null) return;
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        canvas.drawRect(0, 0, width, frame.top, maskPaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, maskPaint);
        canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, maskPaint);
        canvas.drawRect(0, frame.bottom + 1, width, height, maskPaint);
        // A whole rectangle is stroked here, where the library draws only the frame's four
        // corners.
        canvas.drawRect(frame, borderPaint);
        // The laser stays a still bar, unlike the library's, which blinks by cycling its alpha and
        // redrawing itself after a delay.
        if (laserEnabled) {
            int middle = frame.height() / 2 + frame.top;
            canvas.drawRect(frame.left + 2, middle - 1, frame.right - 1, middle + 2, laserPaint);
        }
    }
}
