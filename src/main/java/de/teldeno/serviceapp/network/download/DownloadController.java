package de.teldeno.serviceapp.network.download;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.URLUtil;

import de.teldeno.serviceapp.R;
import de.teldeno.serviceapp.model.DownloadableDocument;
import de.teldeno.serviceapp.network.HttpClientFactory;
import de.teldeno.serviceapp.network.ProgressResponseBody;
import de.teldeno.serviceapp.utils.DocumentFileUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import okio.BufferedSink;
import okio.Okio;

public class DownloadController {
    private static final String TAG = DownloadController.class.getSimpleName();

    private static DownloadController ourInstance;
    private final OkHttpClient mHttpClient;

    private Dispatcher mDispatcher = new Dispatcher();

    private Map<String, Call> mDownloads;

    public static DownloadController getInstance() {
        if (ourInstance == null)
            ourInstance = new DownloadController();

        return ourInstance;
    }

    // region DocumentDownload

    private DownloadController() {
        mDownloads = Collections.synchronizedMap(new HashMap<>());
        mHttpClient = HttpClientFactory.getClient(Build.VERSION.SDK_INT, mDispatcher);
    }

    /**
     * Downloads the given {@link DownloadableDocument} from the server
     * to the according cache folder. Then returns the absolute file path to the downloaded file.
     * <p>
     * The callback returns the downloaded resource absolute file path (String)
     * and errors as Exceptions {@link DocumentDownloadCallback}.
     * <p>
     * Already downloaded resources will not be downloaded again.
     * The caller can use its creation logic to immediately
     * start up any UI handling with the result.
     *
     * @param document Represents the resource to be downloaded
     * @param callback Will be called when the download succeeded or error occured
     * @param context  Context
     */
    public void downloadDocument(DownloadableDocument document,
                                 DocumentDownloadCallback callback,
                                 Context context) {

        final String filePath = document.getCacheFilePath(context);

        final File cachedFile = new File(filePath);

        // An existing file counts as complete, so a partial file left behind would be reported as
        // a finished download.
        if (cachedFile.exists()) {
            callback.onComplete(filePath);
            return;
        }

        // Keyed by URL: a second request for a running URL returns silently and its callback is
        // never called.
        if (isSpecificDownloadRunning(document.getUrl())) {
            Log.i(TAG, "The download is already running: " + document.getUrl());
            return;
        }

        // Interceptor makes responses readable by given Progress-listener, necessary for ui progress-updates
        ProgressResponseBody.ProgressListener listener = (bytesRead, contentLength, done) -> {
            // Progress is only reported when the server sends a length; for example 512 of 2048
            // bytes gives 25 percent. The long math avoids overflow before the int cast.
            if (contentLength != -1) {
                callback.onProgress((int) (100 * bytesRead / contentLength));
            }
        };

        // A per-call client built from the shared one keeps the shared dispatcher, so cancelAll
        // and the running-call count still cover this call.
        OkHttpClient client = mHttpClient.newBuilder()
                .addNetworkInterceptor(chain -> {
                    Response response = chain.proceed(chain.request());
                    return response.newBuilder().body(new ProgressResponseBody(response.body(), listener)).build();
                })
                .build();

        Request request;
        try {
            request = new Request.Builder()
                    .url(document.getUrl())
                    .build();
        } catch (IllegalArgumentException e) {
            String url = document.getUrl();
            Log.e(TAG, e.getLocalizedMessage() + "\n URL: " + url);
            callback.onError(new FileNotFoundException("The document at " + url + " was not found."));
            return;
        }

        Call call = client.newCall(request);

        // The entry is added before enqueue and removed on every exit, so
        // isSpecificDownloadRunning holds only while this call is active.
        mDownloads.put(document.getUrl(), call);

        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "Download failed: " + e.getLocalizedMessage());

                mDownloads.remove(document.getUrl());
                cachedFile.delete();

                // A call cancelled before its answer arrives fails here too.
                if (!call.isCanceled()) {
                    callback.onError(new IOException(context.getString(R.string.error_while_downloading) + e.getLocalizedMessage()));
                } else {
                    new Handler(Looper.getMainLooper()).post(callback::onCancel);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (!response.isSuccessful()) {
                    Log.e(TAG, "Failed to download file: " + response);

                    // Unlike onComplete and onCancel, this callback runs on the OkHttp worker
                    // thread, not the main thread.
                    callback.onError(new IOException(context.getString(R.string.error_while_downloading)));

                    mDownloads.remove(document.getUrl());
                    cachedFile.delete();
                    response.close();

                    return;
                }

                // Writing straight into the cache file means an interrupted copy must delete it,
                // or the exists() check would later treat it as complete.
                try (BufferedSink sink = Okio.buffer(Okio.sink(cachedFile))) {
                    sink.writeAll(response.body().source());
                } catch (IOException e) {
                    mDownloads.remove(document.getUrl());
                    cachedFile.delete();

                    // if not canceled exception -> forward error
                    if (!call.isCanceled()) {
                        Log.e(TAG, String.valueOf(e.getLocalizedMessage()));
                        callback.onError(new IOException(context.getString(R.string.error_while_downloading) + e.getLocalizedMessage()));
                    } else {
                        new Handler(Looper.getMainLooper()).post(callback::onCancel);
                    }

                    return;
                }

                // The map entry is removed on the main thread, together with the completion
                // callback.
                new Handler(Looper.getMainLooper()).post(() -> {
                    mDownloads.remove(document.getUrl());

                    callback.onComplete(filePath);
                });
            }
        });
    }

    // endregion

    // region ImageDownload

    /**
     * Downloads the given media file from the server
     * to the according cache folder. Then returns the absolute file path to the downloaded file.
     * <p>
     * The callback returns the downloaded resource absolute file path (String)
     * and errors as Exceptions {@link ImageDownloadCallback}.
     * <p>
     * Already downloaded resources will not be downloaded again.
     * The caller can use its creation logic to immediately
     * start up any UI handling with the result.
     *
     * @param imageUrl Represents the resource to be downloaded
     * @param callback Will be called when the download succeeded or error occured
     * @param context  Context
     */
    public void downloadImage(String imageUrl,
                              ImageDownloadCallback callback,
                              Context context) {

        if (imageUrl == null) {
            callback.onError(new NullPointerException("Image URL is 'null'."));
            return;
        }

        File imageCacheDir = DocumentFileUtil.getMediaCacheDir(context);

        if (imageCacheDir == null) {
            callback.onError(new NullPointerException("Media Cache directory is 'null'."));
            return;
        }

        String dirPath = imageCacheDir.getAbsolutePath();

        // The file name comes from the URL alone, so two URLs that give the same guessed name
        // share one cache file.
        String fileName = URLUtil.guessFileName(imageUrl, null, null);

        final String filePath = dirPath + File.separator + fileName;

        final File cachedFile = new File(filePath);

        if (cachedFile.exists()) {
            callback.onComplete(filePath);
            return;
        }

        Request request;
        try {
            request = new Request.Builder()
                    .url(imageUrl)
                    .build();
        } catch (IllegalArgumentException e) {
            Log.e(TAG, String.valueOf(e.getLocalizedMessage()));
            callback.onError(e);
            return;
        }

        // Image calls use the shared client without the progress interceptor and are never stored
        // in mDownloads, so the removals below have no effect on the map.
        mHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onError(e);

                mDownloads.remove(imageUrl);
                cachedFile.delete();
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (!response.isSuccessful()) {
                    Log.e(TAG, "Failed to download file: " + response);
                    callback.onError(new IOException(context.getString(R.string.error_while_downloading)));

                    mDownloads.remove(imageUrl);
                    cachedFile.delete();
                    response.close();

                    return;
                }

                try (BufferedSink sink = Okio.buffer(Okio.sink(cachedFile))) {
                    sink.writeAll(response.body().source());
                } catch (IOException e) {
                    Log.e(TAG, String.valueOf(e.getLocalizedMessage()));
                    callback.onError(e);
                    mDownloads.remove(imageUrl);
                    cachedFile.delete();

                    return;
                }

                new Handler(Looper.getMainLooper()).post(() -> callback.onComplete(filePath));
            }
        });
    }

    // endregion

    // region DownloadController
    public void cancelAll() {
        // Clearing the map first keeps isSpecificDownloadRunning false for calls whose
        // cancellation is still in progress.
        mDownloads.clear();
        mDispatcher.cancelAll();
    }

    public boolean isSpecificDownloadRunning(String url) {
        return mDownloads.containsKey(url);
    }

    public boolean isAnyDownloadRunning() {
        // Counts every running call on the shared dispatcher, images included, so one active call
        // is enough to return true.
        return mDispatcher.runningCallsCount() >= 1;
    }

    public void cancelSpecific(String url) {
        // A URL that is not running has no call to cancel.
        Call call = mDownloads.remove(url);

        if (call != null) {
            call.cancel();
        }
    }
    // endregion

    // region Callback

    public interface DocumentDownloadCallback {
        void onComplete(String filePath);

        void onError(Exception error);

        void onProgress(int percent);

        void onCancel();
    }

    public interface ImageDownloadCallback {
        void onComplete(String filePath);

        void onError(Exception error);
    }
    // endregion
}
