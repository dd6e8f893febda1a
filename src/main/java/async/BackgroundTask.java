/*
 * Each execute call starts a new thread, so two calls run their background steps at once.
 */
package async;

import android.os.Handler;
import android.os.Looper;

/**
 * onPreExecute runs on the caller's thread, doInBackground on a background thread, then
 * onPostExecute on the main thread.
 */
public abstract class BackgroundTask {

    protected abstract void onPreExecute();

    protected abstract void doInBackground();

    protected abstract void onPostExecute();

    public void execute() {
        onPreExecute();
        new Thread(() -> {
            doInBackground();
            // Reached only when doInBackground returns normally; if it throws, the thread ends and
            // onPostExecute is never posted.
            new Handler(Looper.getMainLooper()).post(this::onPostExecute);
        }).start();
    }
}
