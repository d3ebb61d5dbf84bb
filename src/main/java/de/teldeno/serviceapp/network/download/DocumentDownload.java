package de.teldeno.serviceapp.network.download;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import androidx.documentfile.provider.DocumentFile;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads files from a remote server using native Android APIs.
 * <p>
 * The <code>DocumentDownload</code> downloads the given websource into a file of the given target folder.
 * This AsyncTask uses {@link java.net.URLConnection} to open a connection to the given websource
 * and the {@link android.content.ContentResolver} to write the downloaded data into the target file.
 */
class DocumentDownload extends AsyncTask<Void, Integer, Exception> {

    private final WeakReference<Context> mWeakContext;

    private final Uri mSourceUri;
    private final DocumentFile mTargetFolder;
    private final String mTargetFileName;
    private final DocumentDownloadCallback mCallback;

    private DocumentFile mTargetFile;

    private String mExpectedFileHash;

    public DocumentDownload(Context context, Uri sourceUri, DocumentFile targetFolder, String targetFileName, DocumentDownloadCallback callback) {
        mWeakContext = new WeakReference<>(context);

        mSourceUri = sourceUri;
        mTargetFolder = targetFolder;
        mTargetFileName = targetFileName;
        mCallback = callback;
    }

    @Override
    protected Exception doInBackground(Void... voids) {
        // The context is held weakly so the task does not keep an Activity alive; once it is gone,
        // the task ends with an error and writes nothing.
        Context context = mWeakContext.get();

        if (context == null)
            return new DocumentDownloadException("Context is no longer valid.");

        // Create a connection towards the given source location
        // The InputStream contains data read from the given source location
        HttpURLConnection connection;
        BufferedInputStream inputStream = null;

        // The OutputStream writes the data from its input (InputStream)
        // into a created file declared by the targetUri.
        OutputStream outputStream = null;

        try {
            URL url = new URL(mSourceUri.toString());
            connection = (HttpURLConnection) url.openConnection();

            connection.setInstanceFollowRedirects(true);
            connection.connect();

            // Opens a handle to the given source location.
            inputStream = new BufferedInputStream(connection.getInputStream(), 8192);

            // Create the target file for pipeline.
            mTargetFile = DocumentFile.fromSingleUri(context,
                    mTargetFolder.getUri().buildUpon()
                            .appendPath(mTargetFileName)
                            .build());

            if (mTargetFile == null) {
                return new DocumentDownloadException("Could not create target file.");
            }
            // Opens a handle to the created file.
            // Handle will be closed in the <code>finally</code> section of this task.
            outputStream = context.getContentResolver().openOutputStream(mTargetFile.getUri());

            // Reads the incoming data onto a buffer of a defined size (bytes)
            // to write it into the created target file.
            byte data[] = new byte[1024];
            int count;
            long total = 0;

            // Get the length of the file, used to calculate the progress.
            int lengthOfFile = connection.getContentLength();

            // Pipe the input data (copy) into the created file.
            while ((count = inputStream.read(data)) != -1 && !isCancelled()) {
                total += count;

                outputStream.write(data, 0, count);

                // Progress is only published when the server sends a length; getContentLength()
                // is -1 when it sends none.
                if (lengthOfFile > 0) {
                    double progress = (float) total / lengthOfFile;

                    publishProgress((int) (progress * 100));
                }
            }

            outputStream.flush();

            // A cancelled task still returns null, but AsyncTask then calls onCancelled instead of
            // onPostExecute, so no success is reported for the deleted file.
            if (isCancelled()) {
                mTargetFile.delete();
            }

            return null;
        } catch (IOException e) {
            return e;
        } finally {
            // Close all streams and connections
            closeQuietly(inputStream);
            closeQuietly(outputStream);
        }
    }

    /**
     * Close failures are swallowed so that cleanup in finally cannot replace the task's result.
     */
    private void closeQuietly(Closeable closable) {
        if (closable != null) {
            try {
                closable.close();
            } catch (IOException e) {
                // Ignore
            }
        }
    }

    @Override
    protected void onProgressUpdate(Integer[] values) {
        super.onProgressUpdate(values);

        // mTargetFile is set before any progress is published, so it is never null here.
        mCallback.onProgress(mTargetFile, values[0]);
    }

    @Override
    protected void onPostExecute(Exception e) {
        super.onPostExecute(e);

        // Both callbacks run on the UI thread, because AsyncTask calls onPostExecute there.
        if (e != null) {
            // Since the error occured in <code>doInBackground</code>, disptach enqueued error.
            mCallback.onError(e);
        } else {
            mCallback.onSuccess(mTargetFile);
        }
    }

    /**
     * Callback interface to deliver the results of the {@link DocumentDownload} AsyncTask back to the caller.
     *
     * <p> The current implementation disptaches the callback on the UI thread.
     */
    interface DocumentDownloadCallback {
        /**
         * Returns the newly created {@link DocumentFile}.
         * @param document Created file
         */
        void onSuccess(DocumentFile document);

        /**
         * Dispatch errors
         *
         * @param error occured error
         */
        void onError(Exception error);

        /**
         * Reports the downloading progress. Used to update a download progressbar.
         * @param percent value from 0 to 100.
         */
        void onProgress(DocumentFile document, int percent);
    }

    /**
     * General exception class used for any unexpected errors thrown in this class.
     */
    private class DocumentDownloadException extends Exception {
        DocumentDownloadException(String message) {
            super(message);
        }
    }

}
