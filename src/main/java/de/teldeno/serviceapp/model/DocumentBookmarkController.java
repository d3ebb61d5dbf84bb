/*
 * Keeps the bookmarks as one Java-serialized ArrayList in bookmarks/bookmarks.srl under the app's
 * files directory, reached through a single eagerly created instance. No list is held in memory:
 * every call reads the whole file, and add and remove write the changed list back in full. Entries
 * are matched by equals, so two Document objects with the same id count as one bookmark. The
 * tracking manager is told of each remove and of each add that goes ahead.
 */
package de.teldeno.serviceapp.model;

import android.content.Context;

import de.teldeno.serviceapp.tracking.TrackingManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;

public class DocumentBookmarkController {
    private static final DocumentBookmarkController ourInstance = new DocumentBookmarkController();


    /**
     * New bookmarks are appended, so reversing puts the most recent first.
     */
    public ArrayList<BookmarkableDocument> getBookmarkedDocuments(Context context) {
        final ArrayList<BookmarkableDocument> result = readFromFile(context);
        Collections.reverse(result);
        return result;
    }

    public static DocumentBookmarkController getInstance() {
        return ourInstance;
    }

    private DocumentBookmarkController() {
    }

    /**
     * Returns false both for a document already bookmarked and for a failed write; the event is
     * tracked before the file is written.
     */
    public boolean addBookmark(BookmarkableDocument document, Context context) {
        if (getIsDocumentBookmarked(document, context)) {
            return false;
        }

        // tracking
        TrackingManager.getInstance().trackAddBookmark(document.getIdentifier());

        final ArrayList<BookmarkableDocument> bookmarks = readFromFile(context);
        bookmarks.add(document);
        return writeToFile(bookmarks, context);
    }

    public void removeBookmark(BookmarkableDocument document, Context context) {
        // tracking
        TrackingManager.getInstance().trackRemoveBookmark(document.getIdentifier());

        final ArrayList<BookmarkableDocument> bookmarks = readFromFile(context);
        // A document not in the list leaves it unchanged, but the file is still rewritten.
        bookmarks.remove(document);
        writeToFile(bookmarks, context);
    }

    public boolean getIsDocumentBookmarked(BookmarkableDocument document, Context context) {
        final ArrayList<BookmarkableDocument> bookmarks = readFromFile(context);
        return bookmarks.contains(document);
    }

    /**
     * Overwrites the file with the whole list. An element that is not Serializable makes
     * writeObject throw an IOException, and the method then returns false.
     */
    private boolean writeToFile(ArrayList<BookmarkableDocument> documents, Context context) {
        final File folder = this.getFileDirectory(context);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        try (ObjectOutput output = new ObjectOutputStream(new FileOutputStream(this.getFilePath(context)))) {
            output.writeObject(documents);
            return true;
        } catch (IOException ex) {
            return false;
        }
    }

    /**
     * On first use no file exists yet, so the rename finds nothing to move and an empty list comes
     * back.
     */
    @SuppressWarnings("unchecked")
    private ArrayList<BookmarkableDocument> readFromFile(Context context) {
        try (ObjectInputStream input = new ObjectInputStream(new FileInputStream(this.getFilePath(context)))) {
            return (ArrayList<BookmarkableDocument>) input.readObject();
        } catch (ClassNotFoundException | IOException ex) {
            // An unreadable file is kept aside, so the next write does not erase what it holds.
            new File(this.getFilePath(context)).renameTo(new File(this.getFilePath(context) + ".unreadable"));
            return new ArrayList<>();
        }
    }

    private File getFileDirectory(Context context) {
        final File fileDir = new File(context.getFilesDir().getAbsolutePath() + File.separator + "bookmarks");
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        return fileDir;
    }

    /**
     * Must name the folder that getFileDirectory creates, or the write would have no parent
     * directory.
     */
    private String getFilePath(Context context) {
        return context.getFilesDir().getAbsolutePath() + File.separator + "bookmarks" + File.separator + this.getFileName();
    }

    private String getFileName() {
        return "bookmarks.srl";
    }
}
