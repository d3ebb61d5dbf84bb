package de.teldeno.serviceapp.model;

/**
 * An immutable snapshot of a download's state. Each constructor fills only one of progress, path
 * or exception; the others stay 0 or null.
 */
public class DocumentDownloadInfo {
    private DocumentDownloadInfoState mState = DocumentDownloadInfoState.UNKNOWN;
    private final DownloadableDocument mDocument;
    private final String mPath;
    private final int mProgress;
    private final Exception mException;

    public DocumentDownloadInfoState getState() {
        return mState;
    }
    public DownloadableDocument getDocument() {
        return mDocument;
    }
    public String getPath() {
        return mPath;
    }
    public int getProgress() {
        return mProgress;
    }
    public Exception getException() {
        return mException;
    }

    public enum DocumentDownloadInfoState {
        UNKNOWN,
        DOWNLOADING,
        COMPLETE,
        ERROR,
        CANCELLED
    }

    public DocumentDownloadInfo(DocumentDownloadInfoState state, DownloadableDocument document, int progress) {
        this.mState = state;
        this.mDocument = document;
        this.mPath = null;
        this.mProgress = progress;
        this.mException = null;

    }

    public DocumentDownloadInfo(DocumentDownloadInfoState state, DownloadableDocument document, Exception exception) {
        this.mState = state;
        this.mDocument = document;
        this.mPath = null;
        this.mProgress = 0;
        this.mException = exception;
    }

    public DocumentDownloadInfo(DocumentDownloadInfoState state, DownloadableDocument document, String path) {
        this.mState = state;
        this.mDocument = document;
        this.mPath = path;
        this.mProgress = 0;
        this.mException = null;
    }
}
