/*
 * Records recently opened documents as a Java-serialized list in history/history.srl under the
 * app's files directory, through one shared instance. As with bookmarks, nothing is cached: each
 * call reads the file and writes the changed list back whole. Adding a document moves it to the
 * end, so the reversed read gives the most recently opened first.
 */
package de.teldeno.serviceapp.model;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;

public class DocumentHistoryController {
    private static final DocumentHistoryController ourInstance = new DocumentHistoryController();



    public ArrayList<Document> getDocumentsHistory(Context context) {
        final ArrayList<Document> result = readFromFile(context);
        Collections.reverse(result);
        return result;
    }

    public static DocumentHistoryController getInstance() {
        return ourInstance;
    }

    private DocumentHistoryController() {
    }

    /**
     * A document already present is removed and written out first, then the file is read again.
     * For a history of A, B, C, adding B leaves A, C, B, which getDocumentsHistory shows as B, C,
     * A.
     */
    public void addEntryForDocument(Document document, Context context) {
        if (getIsDocumentInHistory(document, context)) {
            removeEntryForDocument(document, context);
        }

        // drop the oldest entry once the history holds more than 10
        final ArrayList<Document> history = readFromFile(context);
        // A list of 11 drops to 10 here and grows back to 11 with the append, so adding never
        // takes it past 11.
        if (history.size() > 10) {
            history.remove(0);
        }

        history.add(document);
        writeToFile(history, context);
    }

    private void removeEntryForDocument(Document document, Context context) {
        final ArrayList<Document> history = readFromFile(context);
        history.remove(document);
        writeToFile(history, context);
    }

    private boolean getIsDocumentInHistory(Document document, Context context) {
        final ArrayList<Document> history = readFromFile(context);
        return history.contains(document);
    }

    private boolean writeToFile(ArrayList<Document> documents, Context context) {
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
     * A missing file on first use fails the read, the rename finds nothing to move and an empty
     * history comes back.
     */
    @SuppressWarnings("unchecked")
    private ArrayList<Document> readFromFile(Context context) {
        try (ObjectInputStream input = new ObjectInputStream(new FileInputStream(this.getFilePath(context)))) {
            return (ArrayList<Document>) input.readObject();
        } catch (ClassNotFoundException | IOException ex) {
            // An unreadable file is kept aside, so the next write does not erase what it holds.
            new File(this.getFilePath(context)).renameTo(new File(this.getFilePath(context) + ".unreadable"));
            return new ArrayList<>();
        }
    }

    private File getFileDirectory(Context context) {
        final File fileDir = new File(context.getFilesDir().getAbsolutePath() + File.separator + "history");
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        return fileDir;
    }

    /**
     * Must point into the folder that getFileDirectory creates.
     */
    private String getFilePath(Context context) {
        return context.getFilesDir().getAbsolutePath() + File.separator + "history" + File.separator + this.getFileName();
    }

    private String getFileName() {
        return "history.srl";
    }
}
