package com.budiyev.android.codescanner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Stand-in for CodeScannerView of the code-scanner library (com.budiyev.android:code-scanner),
 * which is not served here. Written from its callers in this project (ScannerFragment and its
 * layout); only the members they use.
 * <p>
 * Draws the last preview frame the CodeScanner was handed, darkens it outside a centred square
 * with the mask colour and outlines the square with the frame colour and thickness. There is no
 * camera to focus or light, so there are no auto focus and flash buttons.
 */
public class CodeScannerView extends FrameLayout {

    private final Paint mMaskPaint = new Paint();
    private final Paint mFramePaint = new Paint();
    private Bitmap mFrame;

    public CodeScannerView(@NonNull Context context) {
        this(context, null);
    }

    public CodeScannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        mMaskPaint.setColor(0x77000000);
        mFramePaint.setColor(0xffffffff);
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    /**
     * No camera, so no auto focus button: nothing to show or hide.
     */
    public void setAutoFocusButtonVisible(boolean visible) {
    }

    /**
     * No camera, so no flash button: nothing to show or hide.
     */
    public void setFlashButtonVisible(boolean visible) {
    }

    /**
     * @param thickness frame line width in pixels
     */
    public void setFrameThickness(int thickness) {
        mFramePaint.setStrokeWidth(thickness);
        invalidate();
    }

    public void setFrameColor(int color) {
        mFramePaint.setColor(color);
        invalidate();
    }

    public void setMaskColor(int color) {
        mMaskPaint.setColor(color);
        invalidate();
    }

    /**
     * Shows a preview frame; called by CodeScanner on the main thread.
     */
    void setFrame(Bitmap frame) {
        mFrame = frame;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        if (mFrame != null) {
            // Scaled to cover the view and centred, as a camera preview is.
            float scale = Math.max((float) width / mFrame.getWidth(), (float) height / mFrame.getHeight());
            int frameWidth = Math.round(mFrame.getWidth() * scale);
            int frameHeight = Math.round(mFrame.getHeight() * scale);
            int frameLeft = (width - frameWidth) / 2;
            int frameTop = (height - frameHeight) / 2;
            canvas.drawBitmap(mFrame, null,
                    new Rect(frameLeft, frameTop, frameLeft + frameWidth, frameTop + frameHeight), null);
        }
        int size = Math.min(width, height) * 3 / 4;
        int left = (width - size) / 2;
        int top = (height - size) / 2;
        canvas.drawRect(0, 0, width, top, mMaskPaint);
        canvas.drawRect(0, top + size, width, height, mMaskPaint);
        canvas.drawRect(0, top, left, top + size, mMaskPaint);
        canvas.drawRect(left + size, top, width, top + size, mMaskPaint);
        if (mFramePaint.getStrokeWidth() > 0) {
            canvas.drawRect(left, top, left + size, top + size, mFramePaint);
        }
    }
}
