/*
 * Wraps the Apache HttpClient API for one-shot GET and POST requests, plus a connectivity check.
 * Each request method builds a fresh client through getNewHttpClient, executes one request and
 * shuts that client's connection manager down in finally, so nothing is shared between calls. The
 * GET and form POST return the body only for status 200 and null otherwise, while the JSON POST
 * returns either the body or error text starting with LorasNetUtilError: as bytes. All three
 * return null for a null or empty url.
 */
package com.selroza.risk.assist.info.certInfo_get.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.security.KeyStore;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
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
import org.apache.http.util.EntityUtils;

public class LorasNetUtil {
    private static final String TAG = "LorasNetUtil";
    /**
     * Defaults used by the two-argument httpPost: 3000 ms to connect and 1000 ms of allowed
     * silence while reading.
     */
    private static final int MILLIS_CONNECTION_TIMEOUT = 3 * 1000;
    private static final int MILLIS_SOCKET_TIMEOUT = 1 * 1000;

    public static byte[] httpGet(String url) {
        byte[] rst = null;
        if (url != null && url.length() != 0) {
            HttpClient client = getNewHttpClient();
            HttpGet get = new HttpGet(url);
            try {
                HttpResponse httpResponse = client.execute(get);
                // Only status 200 reads the body; any other status or an exception leaves rst
                // null, so callers cannot tell these cases apart.
                if (httpResponse.getStatusLine().getStatusCode() == 200) {
                    rst = EntityUtils.toByteArray(httpResponse.getEntity());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs on success and failure alike, closing the per-call connections.
                client.getConnectionManager().shutdown();
            }
        }
        return rst;
    }

    public static byte[] httpPost(String url, String params) {
        return httpPost(url, params, MILLIS_CONNECTION_TIMEOUT, MILLIS_SOCKET_TIMEOUT);
    }

    /**
     * Failures come back as bytes rather than null: a non-200 reply gives
     * LorasNetUtilError:StatusCode followed by the code, a missing entity gives
     * LorasNetUtilError:NullRespond and any Throwable gives LorasNetUtilError:Exception. Callers
     * must check for that prefix to tell an error from a body.
     */
    public static byte[] httpPost(String url, String params, int connxMillis, int socketMillis) {
        byte[] rst = null;
        if (url != null && url.length() != 0) {
            DefaultHttpClient client = null;
            try {
                client = getNewHttpClient();

                // Timeouts are set on this client's own params after it is built, so each call can
                // use different values.
                client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, connxMillis) ; // 连接超时
                client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, socketMillis) ; // 读取超时
                // Retries up to 3 times on I/O failure; true also allows retrying a request that
                // was already sent, so the server may receive the same POST more than once.
                client.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(3, true));
                HttpPost post = new HttpPost(url);
                // A null params makes this constructor throw inside the try, which yields the
                // Exception marker.
                StringEntity s = new StringEntity(params, "UTF-8");
                post.setEntity(s);
                post.setHeader("Accept", "application/json");
                post.setHeader("Content-type", "application/json;charset=utf-8");
                HttpResponse httpResponse = client.execute(post);

                if (httpResponse.getStatusLine().getStatusCode() != 200) {
                    // Example: a 500 reply yields LorasNetUtilError:StatusCode500.
                    rst = ("LorasNetUtilError:" + "StatusCode" + httpResponse.getStatusLine().getStatusCode()).getBytes();
                } else {
                    HttpEntity entity = httpResponse.getEntity();
                    if (entity == null) {
                        rst = "LorasNetUtilError:NullRespond".getBytes();
                    } else {
                        rst = EntityUtils.toByteArray(entity);
                    }
                }
            } catch (Throwable e) {
                rst = "LorasNetUtilError:Exception".getBytes();
            } finally {
                // Needed because client is assigned inside the try.
                if (client != null) {
                    client.getConnectionManager().shutdown();
                }
            }
        }
        return rst;
    }

    /**
     * Form variant: parameters become a URL-encoded body; a null list makes the entity throw,
     * which is caught, so null is returned.
     */
    public static byte[] httpPost(String url, List<NameValuePair> parameters) {
        byte[] rst = null;
        if (url != null && url.length() != 0) {
            HttpClient client = getNewHttpClient();
            HttpPost post = new HttpPost(url);

            try {
                post.setEntity(new UrlEncodedFormEntity(parameters));

                post.setHeader("Accept", "application/json");
                post.setHeader("Content-type", "application/x-www-form-urlencoded");

                HttpResponse httpResponse = client.execute(post);
                if (httpResponse.getStatusLine().getStatusCode() == 200) {
                    rst = EntityUtils.toByteArray(httpResponse.getEntity());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                client.getConnectionManager().shutdown();
            }
        }
        return rst;
    }

    /**
     * Builds a client with HTTP/1.1, a UTF-8 content charset and a thread-safe connection manager
     * that maps http to port 80 and https to port 443 with the library's default SSL socket
     * factory. If any step throws, a plain DefaultHttpClient with default settings is returned
     * instead.
     */
    private static DefaultHttpClient getNewHttpClient() {
        DefaultHttpClient result = null;
        try {
            KeyStore trustStore = KeyStore.getInstance(KeyStore
                .getDefaultType());
            trustStore.load(null, null);

            HttpParams params = new BasicHttpParams();
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, "UTF-8");

            SchemeRegistry registry = new SchemeRegistry();
            registry.register(new Scheme("http", PlainSocketFactory
                .getSocketFactory(), 80));
            registry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

            ClientConnectionManager ccm = new ThreadSafeClientConnManager(
                params, registry);

            result = new DefaultHttpClient(ccm, params);

        } catch (Throwable e) {
            e.printStackTrace();
            result = new DefaultHttpClient();
        }

        return result;
    }

    /**
     * Returns true only when a non-null context yields an active network that reports connected
     * and whose state is CONNECTED; a null context, a missing service, no active network or any
     * exception gives false.
     */
    public static boolean isConnect(Context context) {
        boolean rst = false;
        if (context == null) {
            return rst;
        }
        // 获取ConnectivityManager
        try {
            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity != null) {
                // 获取NetworkInfo对象
                NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isConnected()) {
                    // 判断当前网络状态是否为连接状态
                    if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                        rst = true;
                        return rst;
                    }
                }

            }
        } catch (Exception e) {
            Log.v("orion", e.toString());
        }

        return rst;
    }
}
