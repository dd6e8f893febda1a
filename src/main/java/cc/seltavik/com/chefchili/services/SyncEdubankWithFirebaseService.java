/*
 * Queues a sync job through JobIntentService. On the job's worker thread, the job reads the sync
 * records from the app database and passes them to EdubankSyncUtil with a Firebase client and the
 * app name. startSync stores that client and name in static fields, which SyncTask reads when the
 * work runs. Each call to startSync replaces both values.
 */
package cc.seltavik.com.chefchili.services;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import cc.seltavik.com.chefchili.application.GlobalApplication;
import cc.seltavik.com.chefchili.utils.EdubankSyncUtil;

import com.seltavik.cc.detox.R;

import java.util.ArrayList;

import async.BackgroundTask;

import model.SyncRecord;

import remote.FirebaseClient;

public class SyncEdubankWithFirebaseService extends JobIntentService {

    private static String appName;
    private static FirebaseClient firebaseClient;

    public static void startSync(Context context, Intent intent, FirebaseClient client) {
        // Job id 1008 identifies this work to JobIntentService.
        JobIntentService.enqueueWork(context, SyncEdubankWithFirebaseService.class, 1008, intent);
        firebaseClient = client;
        appName = context.getResources().getString(R.string.app_name);
    }

    @Override
    protected void onHandleWork(Intent intent) {
        // Runs the task on the job's own thread, so the job ends only once the sync has run.
        SyncTask task = new SyncTask();
        // onPreExecute is skipped, and the two steps run in order on the job's thread, so
        // onPostExecute always sees the records loaded just before.
        task.doInBackground();
        task.onPostExecute();
    }

    private class SyncTask extends BackgroundTask {
        private ArrayList<SyncRecord> records;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void doInBackground() {
            records = GlobalApplication.getDatabase().getSyncRecords();
        }

        @Override
        protected void onPostExecute() {
            // Any exception from the sync is printed and swallowed, so the job still ends
            // normally.
            try {
                EdubankSyncUtil.syncRecords(records, firebaseClient, appName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
