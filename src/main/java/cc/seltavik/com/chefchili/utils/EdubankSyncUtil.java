/*
 * Writes in list order on the caller's thread, each write blocking; a failed write is logged by
 * the client and the loop continues.
 */
package cc.seltavik.com.chefchili.utils;

import java.util.List;

import model.SyncRecord;

import remote.FirebaseClient;

/** Writes sync records to Firebase, each at <app name>/<record id>. */
public class EdubankSyncUtil {

    public static void syncRecords(List<SyncRecord> records, FirebaseClient client, String appName) {
        for (SyncRecord record : records) {
            client.write(appName + "/" + record.id, record.data);
        }
    }
}
