/*
 * Downloads one file from an address to a local path off the UI thread, then reports the outcome
 * to the player as a short toast. Each call runs the whole job in a new thread, and only the toast
 * goes back to the activity's UI thread. There is no return value or callback, so callers learn
 * nothing of the result themselves.
 */
package com.zenrotra.cjmgamesdk.http.download;

import android.app.Activity;
import android.widget.Toast;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadUtils {
    /**
     * Fetches url into path on a background thread, then tells the player with a toast on the UI
     * thread whether it is done or has failed.
     */
    public static void download(final Activity activity, final String url, final String path) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    // Any status other than 200 fails here; for example, a 404 ends in a toast
                    // showing the failure text followed by HTTP 404.
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        throw new IOException("HTTP " + connection.getResponseCode());
                    }
                    // FileOutputStream replaces any file already at path, and both streams are
                    // closed even when the copy throws.
                    try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(path)) {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                        }
                    }
                    connection.disconnect();
                    result = "下载完成";
                } catch (IOException e) {
                    result = "下载失败：" + e.getMessage();
                }
                final String message = result;
                // A toast needs the UI thread, so the message is posted there.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).start();
    }
}
