/*
 * Sends form posts to the maker's server. The public call names a path under cjm_server_url. post
 * encodes the ParamMap as an x-www-form-urlencoded body on the calling thread, then writes it and
 * reads the answer on a new thread, calling the listener straight from that thread. Calls are
 * independent: the only shared state is the server address, read once in the constructor.
 */
package com.zenrotra.cjmgamesdk.api;

import android.app.Activity;
import android.net.Uri;

import com.zenrotra.cjmgamesdk.R;
import com.zenrotra.cjmgamesdk.callback.OnBaseResponseListener;
import com.zenrotra.cjmgamesdk.http.ParamMap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Calls to the maker's server, at the address of the cjm_server_url setting.
 */
public class ApiClient {
    private final String serverUrl;

    public ApiClient(Activity activity) {
        // Read once here, so the Activity is not kept after construction.
        serverUrl = activity.getString(R.string.cjm_server_url);
    }

    /**
     * Posts the name, idCard and tel form on a background thread. The listener is called there:
     * onSuccess with the server's answer, onFail with its reason or the connection error.
     */
    public void verifyIdentity(ParamMap params, OnBaseResponseListener listener) {
        post("identity", params, listener);
    }

    /**
     * Example: path "identity" with fields name=A and tel=1 posts the body name=A&tel=1 to
     * <cjm_server_url>/identity, with the fields in ParamMap order.
     */
    private void post(final String path, ParamMap params, final OnBaseResponseListener listener) {
        Uri.Builder form = new Uri.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            form.appendQueryParameter(param.getKey(), param.getValue());
        }
        // The encoded query is percent-encoded ASCII, so the default charset used by getBytes does
        // not change the bytes.
        final byte[] body = form.build().getEncodedQuery().getBytes();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl + "/" + path).openConnection();
                    connection.setConnectTimeout(5000);
                    connection.setReadTimeout(5000);
                    // Asking for output turns the default GET into a POST.
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    OutputStream out = connection.getOutputStream();
                    out.write(body);
                    out.close();
                    boolean ok = connection.getResponseCode() == HttpURLConnection.HTTP_OK;
                    // A non-200 status reads the error stream; when there is none, read returns ""
                    // and onFail receives an empty reason.
                    String answer = read(ok ? connection.getInputStream() : connection.getErrorStream());
                    connection.disconnect();
                    if (ok) {
                        listener.onSuccess(answer);
                    } else {
                        listener.onFail(answer);
                    }
                } catch (IOException e) {
                    listener.onFail(e.toString());
                }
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
