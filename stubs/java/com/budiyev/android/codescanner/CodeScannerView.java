package com.budiyev.android.codescanner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Stand-in for CodeScannerView of the code-scanner library (com.budiyev.android:code-scanner),
 * which is not served here. Written from its callers in this project (ScannerFragment and its
 * layout); only the members they use. There is no camera preview to show, so the view is a plain
 * frame and its look setters change nothing.
 */
public class CodeScannerView extends FrameLayout {

    public CodeScannerView(@NonNull Context context) {
        this(context, null);
    }

    public CodeScannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAutoFocusButtonVisible(boolean visible) {
    }

    public void setFlashButtonVisible(boolean visible) {
    }

    public void setFrameThickness(int thickness) {
    }

    public void setFrameColor(int color) {
    }

    public void setMaskColor(int color) {
    }
}
