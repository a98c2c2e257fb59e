// Stand-in for the mediation SDK's HTTP helper: a plain GET returning the body. The system property
// prilatec.api.base (e.g. http://127.0.0.1:8089) replaces the URL's scheme, host and port.
package com.prilatec.sdk;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ConnectionUtil {
    public static String callApi(String url) throws IOException {
        String base = System.getProperty("prilatec.api.base");
        if (base != null && !base.isEmpty()) {
            URL given = new URL(url);
            url = base + given.getFile();
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) body.write(buffer, 0, n);
            return body.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
