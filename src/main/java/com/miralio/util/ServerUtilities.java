/*
 * Sends one device session report as an HTTP form post. register copies its arguments into a fixed
 * table of field names and values, then a new background thread builds the url-encoded body, posts
 * it to the given url and waits for the status. The caller gets no result; failures are only
 * printed on that thread.
 */
package com.miralio.util;

import android.content.Context;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Reports a session of this device to the app-builder service.
 */
public class ServerUtilities {

    /** Posts the session fields url-encoded to url on a background thread. */
    public static void register(Context context, String account, String deviceId, String androidVersion,
                                String appVersion, String lang, String latitude, String longitude,
                                String deviceModel, String regId, final String url) {
        // Field order here fixes the order in the body; the names are what the server receives,
        // e.g. the account goes out as accountName.
        final String[][] fields = {{"accountName", account}, {"deviceId", deviceId},
                {"androidVersion", androidVersion}, {"appVersion", appVersion}, {"lang", lang},
                {"latitude", latitude}, {"longitude", longitude}, {"deviceModel", deviceModel},
                {"regId", regId}};
        // Each call starts its own thread, so two calls may post concurrently and in any order.
        new Thread() {
            public void run() {
                try {
                    StringBuilder body = new StringBuilder();
                    for (String[] field : fields) {
                        // Writes "&" only between pairs, e.g. accountName=a&deviceId=b with no
                        // leading or trailing separator.
                        if (body.length() > 0)
                            body.append('&');
                        // Null values are sent as empty, e.g. "regId="; URLEncoder turns "a b"
                        // into "a+b" and "&" into "%26".
                        body.append(field[0]).append('=')
                                .append(URLEncoder.encode(field[1] == null ? "" : field[1], "UTF-8"));
                    }
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    OutputStream out = connection.getOutputStream();
                    out.write(body.toString().getBytes("UTF-8"));
                    out.close();
                    // Reading the status makes the connection complete the request and wait for
                    // the server; the code itself is not checked.
                    connection.getResponseCode();
                    connection.disconnect();
                } catch (Exception e) {
                    // Any failure, from encoding to the network, is printed and the report is
                    // dropped without a retry.
                    e.printStackTrace();
                }
            }
        }.start();
    }
}
