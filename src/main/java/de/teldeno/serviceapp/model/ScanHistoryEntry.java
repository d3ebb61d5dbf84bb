/*
 * One record in the scan history, which ScanHistoryController stores on disk through Java
 * serialization. The id is a random UUID that is set once and never changed. Equality and hashing
 * use only that id, so an entry whose URL or type has changed still matches its stored copy. Type
 * pairs each scan outcome with a string resource for its label.
 */
package de.teldeno.serviceapp.model;

import de.teldeno.serviceapp.R;

import java.io.Serializable;
import java.util.Objects;
import java.util.UUID;

public class ScanHistoryEntry implements Serializable {

    public enum Type {

        /**
         * resId is the string resource shown for this type. UNKNOWN uses the pending label.
         */
        VERIFICATION(R.string.scan_type_verification),
        WEBSITE(R.string.scan_type_website),
        INVALID(R.string.scan_type_invalid),
        UNKNOWN(R.string.scan_type_pending);

        public int resId;

        Type(int resId) {
            this.resId = resId;
        }
    }

    private String id;

    private String url;

    private long timestamp;

    private Type type;

    /**
     * Each call gives a new random id. Two entries created with the same url, timestamp and type
     * are still unequal.
     */
    public static ScanHistoryEntry create(String url, long timestamp, Type type) {
        String id = UUID.randomUUID().toString();
        return new ScanHistoryEntry(id, url, timestamp, type);
    }

    private ScanHistoryEntry(String id, String url, long timestamp, Type type) {
        this.id = id;
        this.url = url;
        this.timestamp = timestamp;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Every type except UNKNOWN counts as success, INVALID included.
     */
    public boolean isSuccess() {
        return this.type != Type.UNKNOWN;
    }

    public Type getType() {
        return this.type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    /**
     * Only the id is compared. This is what lets ScanHistoryController's indexOf find an entry
     * after setUrl or setType has changed it.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || this.getClass() != o.getClass()) {
            return false;
        }
        ScanHistoryEntry that = (ScanHistoryEntry) o;
        return this.id.equals(that.id);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id);
    }

    //custom clone function
    @Override
    public ScanHistoryEntry clone() {
        // Keeps the same id, so the copy equals the original and can replace it in the stored
        // history.
        return new ScanHistoryEntry(this.getId(), this.getUrl(), this.getTimestamp(), this.getType());
    }
}
