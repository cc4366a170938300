/*
 * Performs one blocking HTTP POST of a JSON string and returns the raw response body as bytes.
 * Each call builds a fresh client with its own connection manager, sets the given timeouts and a
 * retry handler, and shuts the manager down in finally. Non-200 statuses, a missing entity and any
 * thrown error come back as text starting with LorasNetUtilError, which callers detect by
 * substring. Only a null or empty url yields null.
 */
package com.selroza.risk.identity.verify.util;

import java.security.KeyStore;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class LorasNetUtil {
	private static final String TAG = "LorasNetUtil";
	
	private static final int MILLIS_CONNECTION_TIMEOUT = 30000;
	private static final int MILLIS_SOCKET_TIMEOUT = 30000;

	public static byte[] httpPost(String url, String jsonStr,int connection_timeout, int socket_timeout) {
		byte[] res = null;
		// A null or empty url skips the request entirely, so the method returns null.
		if (url != null && url.length() != 0) {
			DefaultHttpClient httpclient = null;
			try {
				httpclient = getNewHttpClient();
				httpclient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, connection_timeout);
				httpclient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, socket_timeout);
				// Retries up to 3 times; the true flag also allows retrying requests whose body
				// was already sent.
				HttpRequestRetryHandler myRetryHandler = new DefaultHttpRequestRetryHandler(
						3, true);
				httpclient.setHttpRequestRetryHandler(myRetryHandler);

				HttpPost httppost = new HttpPost(url);
				// A null jsonStr throws here and is caught below, which yields the Exception
				// marker.
				StringEntity postParams = new StringEntity(jsonStr.toString(),
						HTTP.UTF_8);

				postParams.setContentEncoding(HTTP.UTF_8);
				postParams.setContentType("application/json");
				
				
				httppost.setEntity(postParams);
				httppost.setHeader("Accept", "application/json");
				httppost.setHeader("Content-type", "application/json;charset=utf-8");
				
				HttpResponse response = httpclient.execute(httppost);
			
				// Any status other than exactly 200, even another 2xx, becomes an error marker;
				// for example, 500 gives "LorasNetUtilError:StatusCode500".
				if (response.getStatusLine().getStatusCode() != 200) {
					String resString = "LorasNetUtilError:StatusCode" + response.getStatusLine().getStatusCode();
					res = resString.getBytes();
				} else {
					HttpEntity entity = response.getEntity();
					if (entity == null) {
						res = ("LorasNetUtilError:NullRespond").getBytes();
					} else {
						res = EntityUtils.toByteArray(entity);
					}
					
				}
			} catch (Throwable e) {
				e.printStackTrace();
				// Catching Throwable turns even Errors into a marker instead of letting them reach
				// the worker thread.
				res = ("LorasNetUtilError:Exception").getBytes();
			} finally {
				if (httpclient != null) {
					// Runs on every path, including failures, so the per-call connection manager
					// is always released.
					httpclient.getConnectionManager().shutdown();
				}
			}
		}
		return res;
	}
	/**
	 * Registers plain http on port 80 and https on port 443, using the default SSL socket factory,
	 * behind a thread-safe connection manager set to HTTP/1.1 and UTF-8. If any step throws, a
	 * default-configured client is returned instead.
	 */
	private static DefaultHttpClient getNewHttpClient() {
		try {
			KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
			trustStore.load(null, null);

			HttpParams params = new BasicHttpParams();
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);

			SchemeRegistry registry = new SchemeRegistry();
			registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			registry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
			ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, registry);
			return new DefaultHttpClient(ccm, params);
		} catch (Throwable e) {
			e.printStackTrace();
			return new DefaultHttpClient();
		}
	}

}
