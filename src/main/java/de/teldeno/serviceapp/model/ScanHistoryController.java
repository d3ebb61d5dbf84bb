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

/**
 * Keeps scan history as one serialized ArrayList in the app files directory. Every operation reads
 * the whole file, changes it and writes it back, with no locking.
 */
public class ScanHistoryController {

	private static ScanHistoryController ourInstance;
	private final Context context;

	/**
	 * Must run before getInstance. Calling it again replaces the instance.
	 */
	public static void createInstance(Context context) {
		ourInstance = new ScanHistoryController(context);
	}

	public static ScanHistoryController getInstance() {
		if (ourInstance == null) {
			throw new IllegalStateException("Initialize this singleton first");
		}
		return ourInstance;
	}

	private ScanHistoryController(Context context) {
		this.context = context;
	}

	public boolean addEntry(ScanHistoryEntry entry) {
		// A missing or unreadable file reads as an empty list; an unreadable one is kept aside
		// first, so the next write does not erase it.
		ArrayList<ScanHistoryEntry> entries = readFromFile();
		entries.add(entry);
		return writeToFile(entries);
	}

	public boolean updateEntry(ScanHistoryEntry entry) {
		ArrayList<ScanHistoryEntry> entries = readFromFile();
		// indexOf matches by entry id. An entry that is no longer in the history is not written.
		int index = entries.indexOf(entry);
		if (index == -1) {
			return false;
		}
		entries.set(index, entry);
		return writeToFile(entries);
	}

	public ArrayList<ScanHistoryEntry> getScanHistoryEntries() {
		ArrayList<ScanHistoryEntry> scanHistoryEntries = readFromFile();
		// Entries are appended oldest first, so reversing shows the newest first.
		Collections.reverse(scanHistoryEntries);
		return scanHistoryEntries;
	}

	public void removeEntries(ScanHistoryEntry[] entries) {
		ArrayList<ScanHistoryEntry> scanHistoryEntries = readFromFile();
		for (ScanHistoryEntry entry : entries) {
			// Ids that are not in the list are ignored. The write result is discarded.
			scanHistoryEntries.remove(entry);
		}
		writeToFile(scanHistoryEntries);
	}

	private boolean writeToFile(ArrayList<ScanHistoryEntry> entries) {
		File dir = getFileDirectory();
		if (!dir.exists()) {
			dir.mkdirs();
		}
		try {
			// Overwrites the whole file. A failed write can leave it truncated, and it is later
			// read as empty.
			try (ObjectOutput out = new ObjectOutputStream(new FileOutputStream(getFilePath()))) {
				out.writeObject(entries);
			}
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	@SuppressWarnings({ "unchecked" })
	private ArrayList<ScanHistoryEntry> readFromFile() {
		try {
			try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(getFilePath()))) {
				return (ArrayList<ScanHistoryEntry>) in.readObject();
			}
		} catch (ClassNotFoundException | IOException e) {
			// Covers a missing file on first use and data whose classes no longer deserialize;
			// the latter is kept aside.
			new File(getFilePath()).renameTo(new File(getFilePath() + ".unreadable"));
			return new ArrayList<>();
		}
	}

	private File getFileDirectory() {
		File dir = new File(context.getFilesDir().getAbsolutePath() + File.separator + "scan_history");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

	private String getFilePath() {
		return context.getFilesDir().getAbsolutePath() + File.separator + "scan_history" + File.separator + getFileName();
	}

	private String getFileName() {
		return "scan_history.srl";
	}
}
