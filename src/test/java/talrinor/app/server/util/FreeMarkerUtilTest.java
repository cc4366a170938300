/*
 * Renders order.ftl from the /templates class-path folder with a two-entry model and checks the
 * exact output, trailing newline included.
 */
package talrinor.app.server.util;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class FreeMarkerUtilTest {

	@Test
	public void rendersATemplateFromTheClassPath() throws Exception {
		Map<String, Object> model = new HashMap<String, Object>();
		model.put("orderId", "2026121601");
		model.put("amount", "99.50");
		assertEquals("order 2026121601 pays 99.50\n", FreeMarkerUtil.parseToString(model, "/templates", "order.ftl"));
	}
}
