/*
 * Each write opens its own connection, sends the JSON as UTF-8 and blocks until the status
 * arrives, so it must run off Android's main thread; a slash is added after the base URL.
 */
package remote;

import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** A client of a Firebase Realtime Database over its REST interface, at the URL it is given. */
public class FirebaseClient {

    private final String databaseUrl;

    public FirebaseClient(String databaseUrl) {
        this.databaseUrl = databaseUrl;
    }

    /** PUTs the JSON at <url>/<path>.json on the calling thread; a failed write is logged. */
    public void write(String path, String json) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(databaseUrl + "/" + path + ".json").openConnection();
            connection.setRequestMethod("PUT");
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
            int code = connection.getResponseCode();
            connection.disconnect();
            // Anything but 200, even another 2xx code, counts as failure and reaches the same log
            // line as a network error.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code);
            }
        } catch (IOException e) {
            // Nothing reaches the caller; the sync test counts one such entry per failed record.
            Log.e("FirebaseClient", "Write to " + path + " failed", e);
        }
    }
}
