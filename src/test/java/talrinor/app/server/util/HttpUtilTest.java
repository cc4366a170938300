/*
 * Tests HttpUtil.executePostToChinaBank against a local JDK HttpServer on a free port, and checks
 * that an unreachable port returns an empty string.
 */
package talrinor.app.server.util;

import static org.junit.Assert.assertEquals;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

public class HttpUtilTest {

	@Test
	public void postsTheFormAndReturnsTheBody() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/pay", exchange -> {
			String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			// The handler echoes the method and the decoded form between two leading spaces and a
			// newline, and the assertion expects both to be gone from the result.
			byte[] body = ("  " + exchange.getRequestMethod() + " " + URLDecoder.decode(form, "UTF-8") + "\n").getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		try {
			// LinkedHashMap keeps insertion order, so the sent form has its fields in the order
			// the expected string lists them.
			Map<String, String> params = new LinkedHashMap<String, String>();
			params.put("orderId", "42");
			params.put("amount", "9.90");
			params.put("subject", "话费充值");
			String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/pay";
			assertEquals("POST orderId=42&amount=9.90&subject=话费充值", HttpUtil.executePostToChinaBank(url, params));
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void anUnreachableServerGivesAnEmptyAnswer() throws Exception {
		int port;
		// Binding port 0 picks a free port, and closing the socket at once leaves nothing
		// listening there.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("orderId", "42");
		assertEquals("", HttpUtil.executePostToChinaBank("http://127.0.0.1:" + port + "/pay", params));
	}
}
