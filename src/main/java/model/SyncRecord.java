/*
 * Immutable sync_record row; EdubankSyncUtil writes data at a path ending in id.
 */
package model;

/** A record waiting to be synced: its id and its data as JSON text. */
public class SyncRecord {
    public final long id;
    public final String data;

    public SyncRecord(long id, String data) {
        this.id = id;
        this.data = data;
    }
}
