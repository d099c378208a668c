package com.nordetia.sdk.mxcrashreportlib.utils;

import android.util.Base64;

import com.nordetia.sdk.mxcrashreportlib.MxCrashReportConstants;
import com.nordetia.sdk.mxcrashreportlib.config.MxCrashReportConfiguration;
import com.nordetia.sdk.mxcrashreportlib.sender.MxCrashReportSenderHttp;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Sends one report over HttpURLConnection; setters return this for chaining.
 */
public final class HttpRequestUtils {

    private final MxCrashReportConfiguration config;
    /**
     * Both timeouts are in milliseconds and are passed to HttpURLConnection unchanged.
     */
    private int connectionTimeout = MxCrashReportConstants.DEFAULT_CONNECTION_TIMEOUT;
    private int socketTimeout = MxCrashReportConstants.DEFAULT_SOCKET_TIMEOUT;
    private String login;
    private String password;
    private Map<String, String> headers;

    public HttpRequestUtils(MxCrashReportConfiguration config) {
        this.config = config;
    }

    public HttpRequestUtils setConnectionTimeout(int connectionTimeout) {
        this.connectionTimeout = connectionTimeout;
        return this;
    }

    public HttpRequestUtils setSocketTimeout(int socketTimeout) {
        this.socketTimeout = socketTimeout;
        return this;
    }

    public HttpRequestUtils setLogin(String login) {
        this.login = login;
        return this;
    }

    public HttpRequestUtils setPassword(String password) {
        this.password = password;
        return this;
    }

    public HttpRequestUtils setHeaders(Map<String, String> headers) {
        // Copied, so later changes to the caller's map do not reach the request. A null map throws
        // here.
        this.headers = new HashMap<String, String>(headers);
        return this;
    }

    /**
     * Sends content to url with the given method and content type; a reply other than 2xx is an
     * IOException.
     */
    public void send(URL url, MxCrashReportSenderHttp.Method method, String content, MxCrashReportSenderHttp.Type type) throws IOException {
        // A new connection for each call, so one instance can send several reports.
        final HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            // The configured key store holds the certificates trusted for HTTPS.
            if (connection instanceof HttpsURLConnection && config.getKeyStore() != null) {
                ((HttpsURLConnection) connection).setSSLSocketFactory(sslContext(config.getKeyStore()).getSocketFactory());
            }
            // Zero means wait without limit.
            connection.setConnectTimeout(connectionTimeout);
            connection.setReadTimeout(socketTimeout);
            connection.setRequestMethod(method.name());
            connection.setDoOutput(true);
            // Example: login "u" and password "p" give "Basic dTpw". NO_WRAP keeps line breaks out
            // of the header value.
            if (login != null && password != null) {
                final String credentials = login + ":" + password;
                connection.setRequestProperty("Authorization",
                        "Basic " + Base64.encodeToString(credentials.getBytes("UTF-8"), Base64.NO_WRAP));
            }
            connection.setRequestProperty("Content-Type", type.getContentType());
            // Added after Content-Type and Authorization, so a configured header with the same
            // name replaces them.
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            // Length comes from the UTF-8 bytes, not from content.length(): "é" is one char but
            // two bytes. Fixed-length mode streams the body without buffering it.
            final byte[] body = content.getBytes("UTF-8");
            connection.setFixedLengthStreamingMode(body.length);
            final OutputStream out = connection.getOutputStream();
            try {
                out.write(body);
            } finally {
                out.close();
            }
            // getResponseCode completes the request. Any status outside 200..299 fails the send.
            final int status = connection.getResponseCode();
            if (status < 200 || status >= 300) {
                throw new IOException("Host returned HTTP " + status + " for " + url);
            }
            // The reply body is read and discarded; only the status matters.
            final InputStream in = connection.getInputStream();
            try {
                final byte[] buffer = new byte[1024];
                while (in.read(buffer) != -1) {
                    // drain the reply
                }
            } finally {
                in.close();
            }
        } finally {
            // Disconnects also when writing, reading or the status check throws.
            connection.disconnect();
        }
    }

    /**
     * Trust comes only from the given key store, not from the system certificate authorities.
     */
    private static SSLContext sslContext(KeyStore keyStore) throws IOException {
        try {
            final TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(keyStore);
            final SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, tmf.getTrustManagers(), null);
            return sslContext;
        } catch (GeneralSecurityException e) {
            // Wrapped so that send reports every failure as IOException.
            throw new IOException(e);
        }
    }
}
