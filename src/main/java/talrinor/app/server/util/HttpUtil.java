/*
 * Sends one form-encoded UTF-8 POST and returns the response body as text. It builds and shuts
 * down a fresh HTTP client on every call, so no connection state is shared between calls. Failures
 * are never thrown: each exception is printed, and the method returns whatever body it had read,
 * or an empty string.
 */
package talrinor.app.server.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpParams;

public class HttpUtil {
	private static final String charSet = "UTF-8";
	public static String executePostToChinaBank(String payUrl, Map<String, String> params) {
		// Stays empty when no entity arrives or when an error occurs before the body is read.
		String ret = "";
		HttpClient client = new DefaultHttpClient();
		HttpPost hpost = new HttpPost();
		InputStream input = null;
		try {
			HttpParams httpParams = client.getParams();
			//设置连接超时和 Socket 超时，单位都是毫秒
			httpParams.setIntParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 60000);
			// Both limits are 60000 ms, that is, one minute to connect and one minute of read
			// inactivity.
			httpParams.setIntParameter(CoreConnectionPNames.SO_TIMEOUT, 60000);
			List<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();
			// Each map entry becomes one form field; a null params map throws here, and the call
			// then returns an empty string.
			for (Map.Entry<String, String> entry : params.entrySet()) 
				nvps.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
			UrlEncodedFormEntity encodedEntity = new UrlEncodedFormEntity(nvps, HttpUtil.charSet);
			encodedEntity.setContentEncoding(HttpUtil.charSet);
			hpost.setEntity(encodedEntity);
			hpost.setURI(new URI(payUrl));
			HttpResponse response = client.execute(hpost);
			HttpEntity entity = response.getEntity();
			if (null != entity) {
				input = entity.getContent();
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				
				// Copies the stream one byte at a time until read returns -1 at end of stream.
				for (int ch =0; (ch = input.read()) != -1;)
					bos.write(ch);
				ret = StringUtil.stringBlank(new String(bos.toByteArray(), charSet));
			}
			// The status is checked only after the body is read, so for a non-200 reply the thrown
			// exception is caught below and the error body is still returned.
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK)
				throw new Exception("网络异常");
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Cleanup runs on success and failure alike; the client is shut down because each call
			// creates its own.
			try {
				if (null != input) input.close();
				hpost.releaseConnection();
				client.getConnectionManager().shutdown();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return ret;
	}
}
