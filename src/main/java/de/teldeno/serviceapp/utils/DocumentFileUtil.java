/*
 * Manages document files kept in two "media" folders: one under the external cache directory where
 * downloads land, and a persistent one under the internal files directory. Each document supplies
 * both locations through getCacheFilePath and getFilePath; moveDocumentFileToMediaDir copies from
 * the cache location to the persistent one, and openFileForDocument prefers the persistent copy,
 * falls back to the cache copy, and hands it to a viewer app through a FileProvider URI. Further
 * helpers report and clear the cache folder, derive a MIME type from a URL, recognise HTML
 * documents and build an MD5 hex string.
 */
package de.teldeno.serviceapp.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.google.android.material.snackbar.Snackbar;

import de.teldeno.serviceapp.R;
import de.teldeno.serviceapp.model.BookmarkableDocument;
import de.teldeno.serviceapp.model.DownloadableDocument;
import de.teldeno.serviceapp.tracking.TrackingManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * This utility holds some helping methods to interact with documents on the device
 */
public class DocumentFileUtil {
    private static final String TAG = DocumentFileUtil.class.getName();

    /**
     * Determine the size of the directory containing files that were downloaded to the cache dir
     *
     * @param context the current context
     * @return the size of the directory in bytes
     */
    public static long getMediaCacheDirSize(Context context) {
        // Returned unchanged when the folder is unavailable, so 0 means either an empty or an
        // unavailable cache folder.
        long size = 0;
        File mediaCacheDir = getMediaCacheDir(context);

        //
        // Loop through all files, and add up size
        if (mediaCacheDir == null || !mediaCacheDir.exists()) {
            Log.e(TAG, "An error occurred while getting the cache size of the media directory");

            return size;
        }

        // Sums only the direct children of the folder; subdirectories are not descended into.
        File[] files = mediaCacheDir.listFiles();
        for (int i = 0; i < files.length; i++) {
            size += files[i].length();
        }

        return size;
    }

    /**
     * Delete all files that were downloaded previously to the cache dir
     *
     * @param context the current context
     */
    public static void deleteMediaCacheDirContents(Context context) {
        File mediaCacheDir = getMediaCacheDir(context);
        if (mediaCacheDir == null) {
            Log.e(TAG, "Tried to delete media file, but media cache directory is null");
            return;
        }

        // list() returns null when the path is not a directory or cannot be read, in which case
        // nothing is deleted.
        String[] children = mediaCacheDir.list();

        if (children == null) {
            return;
        }

        for (int i = 0; i < children.length; i++) {
            // Deletes each direct child; File.delete removes only files and empty directories.
            new File(mediaCacheDir, children[i]).delete();
        }
    }

    /**
     * Delete a specific file from the media directory
     *
     * @param context  the current context
     * @param document the document to delete
     */
    public static void deleteDocumentFile(Context context, DownloadableDocument document) {
        // Does nothing visible if the file does not exist; the result of delete is not checked.
        File mediaFile = new File(document.getFilePath(context));
        mediaFile.delete();
    }

    /**
     * Copies a document from the cache dir to the files dir.
     * It uses the IO Streams of the File to prevent using all memory which
     * could occur with larger files.
     *
     * @param context  the current context
     * @param document the document to move to the media dir
     * @return true if successful, false otherwise
     */
    public static boolean moveDocumentFileToMediaDir(
            Context context, DownloadableDocument document) {
        //
        // move to media dir
        // 1. create input stream
        // 2. create suitable output sttream in media dir
        // 3. read in loop and write in loop
        // 4. close input and output streams

        try (FileInputStream inputStream = new FileInputStream(document.getCacheFilePath(context));
             OutputStream outputStream = new FileOutputStream(document.getFilePath(context))) {
            // Copy the bits from instream to outstream
            byte[] buf = new byte[1024];
            // Copies in 1024-byte chunks, e.g. a 2500-byte file is read as 1024, 1024 and 452
            // bytes before read returns -1; the cache copy is left in place.
            int len;
            while ((len = inputStream.read(buf)) != -1) {
                outputStream.write(buf, 0, len);
            }
        } catch (IOException e) {
            // Any IOException, including a missing source file, yields false; the
            // try-with-resources block still closes both streams, and a partial copy is deleted.
            new File(document.getFilePath(context)).delete();
            return false;
        }

        return true;
    }

    /**
     * Returns the cache directory for media files
     *
     * @param context the current context
     * @return the absolute file path to the cache directory
     */
    @Nullable public static File getMediaCacheDir(Context context) {
        // getExternalCacheDir returns null when shared storage is not available.
        File cacheDir = context.getExternalCacheDir();

        if (cacheDir == null) {
            Log.e(TAG, "Media Cache Directory returned 'null'.");
            return null;
        }

        String cacheDirPath = cacheDir.getAbsolutePath() + File.separator + "media";
        File mediaCacheDir = new File(cacheDirPath);
        if (!mediaCacheDir.exists()) {
            // The mkdirs result is not checked, which is why getMediaCacheDirSize tests exists()
            // itself.
            mediaCacheDir.mkdirs();
        }

        return mediaCacheDir;
    }

    /**
     * Returns the 'persistent' media directory for media files
     *
     * @param context the current context
     * @return the absolute file path to the media directory
     */
    @NonNull public static String getMediaDir(Context context) {
        // Uses internal storage and returns the path as a String rather than a File.
        String mediaDirPath = context.getFilesDir().getAbsolutePath()
                + File.separator + "media";

        File mediaDir = new File(mediaDirPath);
        if (!mediaDir.exists()) {
            mediaDir.mkdirs();
        }

        return mediaDirPath;
    }

    /**
     * Opens the associate file for a document in an external application.
     * Therefore uses an {@link Intent}
     *
     * @param context  the current context
     * @param document the document to open
     */
    public static boolean openFileForDocument(final Context context, DownloadableDocument document) {
        //
        // Check for both files (first media dir, then cache)
        File file = preferredFile(context, document);

        // Shows a toast and returns false when neither the persistent nor the cache copy exists.
        if (file == null || !file.exists()) {
            Toast.makeText(context,
                    R.string.file_not_existing,
                    Toast.LENGTH_LONG).show();
            return false;
        }

        // The MIME type comes from the extension of the document's URL, not the local file name,
        // e.g. a URL ending in ".pdf" gives "application/pdf"; an unknown extension gives null.
        String fileMimeType = getFileMimeType(document.getUrl());

        // The authority is the package name plus ".fileprovider" and must match a declared
        // FileProvider, otherwise getUriForFile throws IllegalArgumentException.
        Uri uriForDownloadedFile = FileProvider.getUriForFile(context,
                context.getApplicationContext().getPackageName() + ".fileprovider",
                file);

        Intent intent = new Intent(Intent.ACTION_VIEW);

        intent.setDataAndType(uriForDownloadedFile, fileMimeType);
        // Grants the receiving viewer temporary read access to the content URI.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // No installed app handles this URI and type.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            // no viewer is available, offer to open the store
            View view = ((Activity) context).getWindow().findViewById(android.R.id.content);

            Snackbar snackbar = Snackbar.make(view, R.string.viewer_not_installed, Snackbar.LENGTH_LONG);
            snackbar.setAction(R.string.store, (clickView -> {
                Intent i = new Intent(Intent.ACTION_VIEW);
                // The snackbar action opens a store listing for a viewer app, or shows a toast if
                // no store app can handle it.
                i.setData(Uri.parse("market://details?id=com.adobe.reader"));
                if (i.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(i);
                } else {
                    Toast.makeText(context,
                            R.string.store_not_installed,
                            Toast.LENGTH_LONG).show();
                }
            }));
            snackbar.show();

            return false;
        } else {
            // start the intent
            TrackingManager.getInstance().trackOpenDocument(document.getIdentifier());
            context.startActivity(intent);

            return true;
        }
    }

    /**
     * Returns the persistent copy when present, otherwise the cache copy, and null when neither
     * exists.
     */
    private static File preferredFile(Context context, DownloadableDocument document) {
        File downloadedFile = new File(document.getFilePath(context));
        if (downloadedFile.exists()) {
            return downloadedFile;
        }

        File cacheFile = new File(document.getCacheFilePath(context));
        if (cacheFile.exists()) {
            return cacheFile;
        }

        return null;
    }

    private static String getFileMimeType(String url) {
        String fileExtension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (fileExtension != null) {
            return MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension);
        }

        return null;
    }

    public static boolean isHtml(BookmarkableDocument document) {
        // Compares case-insensitively, so "HTML" and "Htm" both count as HTML.
        return "html".equalsIgnoreCase(document.getFileType()) ||
                "htm".equalsIgnoreCase(document.getFileType());
    }

    /**
     * Hashes the string's bytes in the platform default charset and appends each digest byte's
     * unsigned value as lowercase hex; returns an empty string if MD5 is unavailable.
     */
    public static String md5(final String s) {
        try {
            // Create MD5 Hash
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(s.getBytes());
            byte[] messageDigest = digest.digest();

            // Create Hex String
            StringBuilder hexString = new StringBuilder();
            for (byte aMessageDigest : messageDigest)
                hexString.append(Integer.toHexString(0xFF & aMessageDigest));
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }
}
