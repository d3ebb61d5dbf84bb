package com.budiyev.android.codescanner;

import androidx.annotation.NonNull;

import com.google.zxing.Result;

/**
 * Stand-in for DecodeCallback of the code-scanner library (com.budiyev.android:code-scanner),
 * which is not served here. Written from its callers in this project (ScannerFragment).
 */
public interface DecodeCallback {

    /**
     * Called on the scanner's decoder thread, not the main thread, when a code was decoded.
     */
    void onDecoded(@NonNull Result result);
}
