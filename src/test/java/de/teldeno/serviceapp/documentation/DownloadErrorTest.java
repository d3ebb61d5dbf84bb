/*
 * Checks that downloads which cannot succeed end in the callback's onError and leave nothing
 * behind, and that an unreadable saved bookmark file is set aside when a bookmark is added. The
 * first test drives DownloadController against TestServer through four failures in turn: a missing
 * document, a missing image, a stopped server and a string that is not a URL. ErrorCallback stores
 * each error in a one-element array that the test polls with awaitMain. The document helper builds
 * every Document through Gson, varying only the media URL.
 */
package de.teldeno.serviceapp.documentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.Gson;

import de.teldeno.serviceapp.R;
import de.teldeno.serviceapp.TestServer;
import de.teldeno.serviceapp.model.Document;
import de.teldeno.serviceapp.model.DocumentBookmarkController;
import de.teldeno.serviceapp.network.download.DownloadController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class DownloadErrorTest {

    @Test
    public void failedDownloadReportsAnError() throws Exception {
        TestServer.start();
        Context context = RuntimeEnvironment.getApplication();

        // The server answers 404 for a file it does not have.
        Document missing = document("http://127.0.0.1:18080/media/documents/missing.pdf");
        // A one-element array lets the callback object write the error the test reads back; it is
        // reset to null before each case so the next wait only ends on a fresh report.
        Exception[] error = new Exception[1];
        DownloadController.getInstance().downloadDocument(missing, new ErrorCallback(error), context);
        // Waits until onError has stored an error; a completion or a cancel would instead fail the
        // test through ErrorCallback.
        TestServer.awaitMain(() -> error[0] != null);
        assertTrue(error[0] instanceof IOException);
        assertEquals(context.getString(R.string.error_while_downloading), error[0].getMessage());
        // After the failure the URL must no longer count as running, and no file may remain at the
        // document's cache path.
        assertFalse(DownloadController.getInstance().isSpecificDownloadRunning(missing.getUrl()));
        assertFalse(new File(missing.getCacheFilePath(context)).exists());
        // Cancelling it once it has ended does nothing.
        DownloadController.getInstance().cancelSpecific(missing.getUrl());

        // So is an image the server does not have.
        error[0] = null;
        DownloadController.getInstance().downloadImage("http://127.0.0.1:18080/media/images/missing.png", new ErrorCallback(error), context);
        TestServer.awaitMain(() -> error[0] != null);
        assertEquals(context.getString(R.string.error_while_downloading), error[0].getMessage());

        // A server that can't be reached is reported too.
        TestServer.stop();
        Document unreachable = document("http://127.0.0.1:18080/media/documents/wb20-operating-instructions.pdf");
        error[0] = null;
        // With the server stopped the download cannot connect; finally starts the server again
        // even if the wait fails, so later tests find it running.
        try {
            DownloadController.getInstance().downloadDocument(unreachable, new ErrorCallback(error), context);
            TestServer.awaitMain(() -> error[0] != null);
        } finally {
            TestServer.start();
        }
        // startsWith lets the message for a connection failure carry more text after the common
        // download error string.
        assertTrue(error[0].getMessage().startsWith(context.getString(R.string.error_while_downloading)));
        assertFalse(DownloadController.getInstance().isSpecificDownloadRunning(unreachable.getUrl()));

        // A URL that is no URL at all fails at once.
        error[0] = null;
        // No wait precedes the check: for a string that is not a URL, the FileNotFoundException
        // must already be reported when downloadDocument returns.
        DownloadController.getInstance().downloadDocument(document("no url"), new ErrorCallback(error), context);
        assertTrue(error[0] instanceof FileNotFoundException);
    }

    @Test
    public void unreadableBookmarksAreKeptAsideWhenABookmarkIsAdded() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // A file at the bookmark store's path whose contents are not a saved list, so reading it
        // must fail.
        File saved = new File(context.getFilesDir(), "bookmarks/bookmarks.srl");
        saved.getParentFile().mkdirs();
        Files.write(saved.toPath(), "not a list".getBytes());

        Document document = document("http://127.0.0.1:18080/media/documents/wb20-operating-instructions.pdf");
        // addBookmark still succeeds; the old contents are moved unchanged to a sibling file
        // ending in .unreadable, and the new list starts with this document.
        assertTrue(DocumentBookmarkController.getInstance().addBookmark(document, context));
        assertEquals("not a list", new String(Files.readAllBytes(new File(saved.getPath() + ".unreadable").toPath())));
        assertEquals(document, DocumentBookmarkController.getInstance().getBookmarkedDocuments(context).get(0));
    }

    /**
     * Builds a Document through Gson with a fixed id and file type.
     */
    private static Document document(String url) {
        return new Gson().fromJson("{\"id\": \"DOC-9\", \"fileType\": \"pdf\", \"absoluteMediaURL\": \"" + url + "\"}",
                Document.class);
    }

    /**
     * Keeps the reported error; any other outcome fails the test.
     */
    private static class ErrorCallback implements DownloadController.DocumentDownloadCallback,
            DownloadController.ImageDownloadCallback {

        /**
         * Shared with the test; slot 0 receives the reported error.
         */
        private final Exception[] mError;

        ErrorCallback(Exception[] error) {
            mError = error;
        }

        @Override
        public void onComplete(String filePath) {
            throw new AssertionError("completed");
        }

        @Override
        public void onError(Exception error) {
            mError[0] = error;
        }

        /**
         * Progress is ignored; only the final outcome is checked.
         */
        @Override
        public void onProgress(int percent) {
        }

        @Override
        public void onCancel() {
            throw new AssertionError("cancelled");
        }
    }
}
