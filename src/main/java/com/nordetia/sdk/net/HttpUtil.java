/*
 * Posts a JSON string over HTTP or HTTPS through one lazily created Apache client and returns the
 * trimmed response body as text. createClient builds the client on first use and caches it in a
 * static field, so later posts reuse its connection pool and timeouts. Any exception during a post
 * is rethrown as an HttpException, which ResponseParser turns into error code 100.
 */
package com.nordetia.sdk.net;

import java.net.SocketException;

import org.apache.http.HttpException;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class HttpUtil {
	private static DefaultHttpClient client = null;// 单例连接池

	private static HttpClient createClient() {
		if (client != null) {
			return client;
		} else {
			HttpParams httpParams = new BasicHttpParams();
			// The connect, read and pool-wait timeouts are all 20000 ms, so a request that stalls
			// in one of these phases fails after about 20 seconds.
			HttpConnectionParams.setConnectionTimeout(httpParams, 20000);
			HttpConnectionParams.setSoTimeout(httpParams, 20000);
			ConnManagerParams.setTimeout(httpParams, 20000);

			SchemeRegistry schemeRegistry = new SchemeRegistry();
			schemeRegistry.register(new Scheme("http", PlainSocketFactory
					.getSocketFactory(), 80));
			schemeRegistry.register(new Scheme("https", SSLSocketFactory
					.getSocketFactory(), 443));
			// A ThreadSafeClientConnManager lets requests from several RequestTask threads share
			// the one cached client.
			ClientConnectionManager manager = new ThreadSafeClientConnManager(
					httpParams, schemeRegistry);

			client = new DefaultHttpClient(manager, httpParams);
			return client;
		}
	}

	public static String post(String url, String json) throws HttpException {

		HttpClient client = createClient();
		try {
			HttpPost httpRequest = new HttpPost(url);
			StringEntity se = new StringEntity(json, HTTP.UTF_8);
			se.setContentEncoding(HTTP.UTF_8);
			se.setContentType("application/json");
			httpRequest.setEntity(se);
			HttpResponse httpResponse = client.execute(httpRequest);
			int status = httpResponse.getStatusLine().getStatusCode();
			if (status != HttpStatus.SC_OK) {
				httpRequest.abort();
			}
			// Trimming strips surrounding whitespace before ResponseParser builds a JSONObject
			// from the text.
			return EntityUtils.toString(httpResponse.getEntity(), "utf-8")
					.trim();
		} catch (SocketException e) {
			e.getStackTrace();
			throw new HttpException("");
		} catch (Exception e) {
			e.getStackTrace();
			throw new HttpException("");
		}
	}
}
