package cc.seltavik.com.chefchili.services;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import cc.seltavik.com.chefchili.application.GlobalApplication;

import firebase.FirebaseStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import remote.FirebaseClient;

@RunWith(RobolectricTestRunner.class)
public class SyncEdubankWithFirebaseServiceTest {

    /** Starts the sync as the app does, runs the started service as the host would, and waits until the job ends. */
    private static void sync(int port) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        GlobalApplication.getDatabase().getWritableDatabase()
                .execSQL("INSERT INTO sync_record (id, data) VALUES (1, '{\"a\":1}'), (2, '{\"b\":2}')");
        SyncEdubankWithFirebaseService.startSync(app, new Intent(), new FirebaseClient("http://127.0.0.1:" + port));

        // Robolectric doesn't run started services itself, so the intent is taken from the shadow
        // application and the service is built with it.
        Intent started = shadowOf(app).getNextStartedService();
        // onStartCommand hands the work to a background thread, so this returns before any write.
        SyncEdubankWithFirebaseService service = Robolectric.buildService(SyncEdubankWithFirebaseService.class, started).create().startCommand(0, 1).get();
        // Waits up to 500 × 10 ms = 5 s for stopSelf, which follows onHandleWork.
        for (int i = 0; i < 500 && !shadowOf(service).isStoppedBySelf(); i++) {
            Thread.sleep(10);
        }
    }

    @Test
    public void writesEachPendingRecordUnderTheAppName() throws Exception {
        // Port 0 lets the OS pick a free port, which is read back from the server address.
        FirebaseStandIn firebase = new FirebaseStandIn(0);
        try {
            sync(firebase.server.getAddress().getPort());

            assertEquals("{\"a\":1}", firebase.data.get("/Recipes/1"));
            assertEquals("{\"b\":2}", firebase.data.get("/Recipes/2"));
        } finally {
            firebase.server.stop(0);
        }
    }

    @Test
    public void logsAFailedWriteWithoutCrashing() throws Exception {
        FirebaseStandIn firebase = new FirebaseStandIn(0);
        int port = firebase.server.getAddress().getPort();
        // Stopped at once, so nothing listens on the port and every connection is refused.
        firebase.server.stop(0);

        sync(port);

        assertEquals(2, ShadowLog.getLogsForTag("FirebaseClient").size());
    }
}
