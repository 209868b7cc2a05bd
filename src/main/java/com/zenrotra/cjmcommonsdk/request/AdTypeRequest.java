/*
 * Fetches from the maker's server, as plain text, the kind of video to load. requestMethod builds
 * a GET address from the cjm_server_url string, an adtype path and the params. It makes the
 * blocking network call on a new thread and hands the trimmed body, or a failure reason, back to
 * the listener through the activity's UI thread. Each call starts its own thread and shares
 * nothing with other calls except the activity.
 */
package com.zenrotra.cjmcommonsdk.request;

import android.app.Activity;
import android.net.Uri;

import com.zenrotra.cjmcommonsdk.R;
import com.zenrotra.cjmcommonsdk.itf.OnHttpResponseListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Asks the maker's server which kind of video to load: "1" full-screen, "2" native.
 */
public class AdTypeRequest {
    /**
     * Held for reading the server address string and for posting the answer back to its UI thread.
     */
    private final Activity activity;

    public AdTypeRequest(Activity activity) {
        this.activity = activity;
    }

    /**
     * Sends the request on a background thread and answers on the UI thread: onSuccess with the
     * kind, or onFail with the reason. params, which may be null, go in the query string.
     */
    public void requestMethod(Map<String, String> params, final OnHttpResponseListener<String> listener) {
        // Example: params {a=1} give <cjm_server_url>/adtype?a=1, with keys and values
        // percent-encoded by Uri.Builder.
        Uri.Builder builder = Uri.parse(activity.getString(R.string.cjm_server_url)).buildUpon().appendPath("adtype");
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                builder.appendQueryParameter(param.getKey(), param.getValue());
            }
        }
        // The address is built on the calling thread, and the map is never read again after this
        // point.
        final String url = builder.build().toString();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String kind = null;
                String error = null;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    // Each limit is 5000 ms; a timeout surfaces as an IOException and so reaches
                    // the listener as onFail.
                    connection.setConnectTimeout(5000);
                    connection.setReadTimeout(5000);
                    int code = connection.getResponseCode();
                    boolean ok = code == HttpURLConnection.HTTP_OK;
                    // Trimming drops surrounding whitespace such as a trailing newline, so a body
                    // of "1\n" arrives as "1".
                    String body = read(ok ? connection.getInputStream() : connection.getErrorStream()).trim();
                    connection.disconnect();
                    if (ok) {
                        // A 200 with an empty body gives kind "", which is not null and so goes to
                        // onSuccess.
                        kind = body;
                    } else {
                        error = "HTTP " + code + " " + body;
                    }
                } catch (IOException e) {
                    error = e.toString();
                }
                // Copied into final locals because the anonymous Runnable can only capture
                // effectively final variables, and kind and error are reassigned above.
                final String result = kind;
                final String reason = error;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            listener.onSuccess(result);
                        } else {
                            listener.onFail(reason);
                        }
                    }
                });
            }
        }).start();
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
