package com.budiyev.android.codescanner;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Stand-in for CodeScanner of the code-scanner library (com.budiyev.android:code-scanner), which
 * is not served here. Written from its callers in this project (ScannerFragment); only the members
 * they use, and the decoding is done with zxing core.
 * <p>
 * There is no camera here: {@link #decodeFrame(byte[], int, int)} is the camera's stand-in. A run
 * calls it with one preview frame; while the preview is started, the frame is decoded on a
 * decoder thread. A decoded code stops the preview (one code per start) and goes to the decode
 * callback on that thread.
 */
public class CodeScanner {

    private final AtomicBoolean mPreviewActive = new AtomicBoolean();
    private volatile DecodeCallback mDecodeCallback;

    public CodeScanner(@NonNull Context context, @NonNull CodeScannerView view) {
    }

    public void setDecodeCallback(DecodeCallback decodeCallback) {
        mDecodeCallback = decodeCallback;
    }

    /**
     * Starts the preview: frames handed to decodeFrame are decoded from now on.
     */
    public void startPreview() {
        mPreviewActive.set(true);
    }

    /**
     * Stops the preview and releases the camera; frames are ignored until startPreview.
     */
    public void releaseResources() {
        mPreviewActive.set(false);
    }

    /**
     * The camera's stand-in: hands the scanner one preview frame in NV21 (YUV 4:2:0) layout, of
     * which only the luminance plane (the first width * height bytes) is read. May be called from
     * any thread. When the preview is not started the frame is dropped and null is returned;
     * otherwise the frame is decoded on a new decoder thread, and the returned task completes
     * after the decode callback (if a code was found) has returned. Its result is the decoded
     * code, or null.
     */
    public Future<Result> decodeFrame(byte[] nv21, int width, int height) {
        if (!mPreviewActive.get()) {
            return null;
        }
        PlanarYUVLuminanceSource source =
                new PlanarYUVLuminanceSource(nv21, width, height, 0, 0, width, height, false);
        FutureTask<Result> task = new FutureTask<>(() -> decode(source));
        new Thread(task, "CodeScanner decoder").start();
        return task;
    }

    private Result decode(PlanarYUVLuminanceSource source) {
        Result result;
        try {
            result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            return null;
        }
        DecodeCallback callback = mDecodeCallback;
        if (mPreviewActive.compareAndSet(true, false) && callback != null) {
            callback.onDecoded(result);
        }
        return result;
    }
}
