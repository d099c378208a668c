// Stand-in for xUtils 2.x HttpUtils: sends a request with java.net.HttpURLConnection on a background
// thread and reports the answer body (as a String) to the RequestCallBack on the main looper; an answer
// outside 2xx or an I/O failure goes to onFailure. Cookies come from one Apache CookieStore (that of
// getHttpClient(), or the one given to configCookieStore): matching ones are sent, Set-Cookie answers
// are stored back into it.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.Header;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.cookie.Cookie;
import org.apache.http.cookie.CookieOrigin;
import org.apache.http.cookie.CookieSpec;
import org.apache.http.cookie.MalformedCookieException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.cookie.BrowserCompatSpec;
import org.apache.http.message.BasicHeader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpUtils {

    private static final ExecutorService POOL = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "HttpUtils");
        t.setDaemon(true);
        return t;
    });
    private static final int TIMEOUT = 15000;

    // holds the cookie store this HttpUtils uses
    private final DefaultHttpClient httpClient = new DefaultHttpClient();

    public HttpClient getHttpClient() {
        return httpClient;
    }

    public void configCookieStore(CookieStore cookieStore) {
        httpClient.setCookieStore(cookieStore);
    }

    public <T> void send(HttpRequest.HttpMethod method, String url, RequestCallBack<T> callBack) {
        send(method, url, null, callBack);
    }

    @SuppressWarnings("unchecked")
    public <T> void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
                         final RequestCallBack<T> callBack) {
        final CookieStore store = httpClient.getCookieStore();
        final Handler main = new Handler(Looper.getMainLooper());
        POOL.execute(() -> {
            try {
                final String body = request(method, url, params, store);
                main.post(() -> callBack.onSuccess(new ResponseInfo<T>((T) body)));
            } catch (IOException e) {
                fail(main, callBack, new HttpException(e.toString(), e));
            } catch (HttpException e) {
                fail(main, callBack, e);
            }
        });
    }

    private static void fail(Handler main, final RequestCallBack<?> callBack, final HttpException e) {
        main.post(() -> callBack.onFailure(e, e.getMessage()));
    }

    private static String request(HttpRequest.HttpMethod method, String url, RequestParams params,
                                  CookieStore store) throws IOException, HttpException {
        URL u = new URL(url);
        // HttpURLConnection follows redirects itself, so cookies set on a redirect answer are
        // never stored and none are sent to the new location. xUtils' HttpClient handles cookies
        // on each hop.
        HttpURLConnection conn = (HttpURLConnection) u.openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setRequestMethod(method.name());

            CookieSpec spec = new BrowserCompatSpec();
            String path = u.getPath().isEmpty() ? "/" : u.getPath();
            CookieOrigin origin = new CookieOrigin(u.getHost(), u.getPort() < 0 ? u.getDefaultPort() : u.getPort(),
                    path, "https".equalsIgnoreCase(u.getProtocol()));
            List<Cookie> matching = new ArrayList<Cookie>();
            Date now = new Date();
            for (Cookie c : store.getCookies()) {
                if (!c.isExpired(now) && spec.match(c, origin)) {
                    matching.add(c);
                }
            }
            if (!matching.isEmpty()) {
                for (Header h : spec.formatCookies(matching)) {
                    conn.addRequestProperty(h.getName(), h.getValue());
                }
            }

            if (method == HttpRequest.HttpMethod.POST && params != null && params.hasBody()) {
                conn.setDoOutput(true);
                String type = params.getContentType();
                if (type != null) {
                    conn.setRequestProperty("Content-Type", type);
                }
                OutputStream out = conn.getOutputStream();
                params.writeBody(out);
                out.close();
            }

            int code = conn.getResponseCode();
            for (Map.Entry<String, List<String>> e : conn.getHeaderFields().entrySet()) {
                if (!"Set-Cookie".equalsIgnoreCase(e.getKey())) {
                    continue;
                }
                for (String value : e.getValue()) {
                    try {
                        for (Cookie c : spec.parse(new BasicHeader("Set-Cookie", value), origin)) {
                            spec.validate(c, origin);
                            store.addCookie(c);
                        }
                    } catch (MalformedCookieException ignored) {
                        // a cookie the origin may not set is dropped, as a browser does
                    }
                }
            }
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            String body = in == null ? "" : read(in, charset(conn.getContentType()));
            if (code < 200 || code >= 300) {
                throw new HttpException(code + " " + conn.getResponseMessage());
            }
            return body;
        } finally {
            conn.disconnect();
        }
    }

    private static String charset(String contentType) {
        if (contentType != null) {
            for (String part : contentType.split(";")) {
                part = part.trim();
                if (part.toLowerCase().startsWith("charset=")) {
                    return part.substring(8).replace("\"", "").trim();
                }
            }
        }
        return "UTF-8";
    }

    private static String read(InputStream in, String charset) throws IOException {
        try {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[8192];
            for (int n; (n = in.read(b)) > 0; ) {
                buf.write(b, 0, n);
            }
            return buf.toString(charset);
        } finally {
            in.close();
        }
    }
}
