/*
 * Checks that DesUtil round-trips text with a key that generateKey makes from a Base64 seed, and
 * that a different key does not give the plaintext back.
 */
package talrinor.app.server.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import java.util.Base64;

import org.junit.Test;

public class DesUtilTest {

	@Test
	public void encryptThenDecryptGivesTheTextBack() throws Exception {
		String key = DesUtil.generateKey(Base64.getEncoder().encodeToString("seed of the key".getBytes("UTF-8")));
		// A key made this way decodes to exactly 8 bytes.
		assertEquals(8, Base64.getDecoder().decode(key).length);
		// The inputs are chosen to cover a short ASCII word, text long enough to need several
		// lines of Base64, and multi-byte UTF-8 characters.
		for (String text : new String[] {"testuser", "a somewhat longer text, longer than one line of base64 output: 0123456789", "支付密码 ümlaut"}) {
			String cipherText = DesUtil.encrypt(text, key, "UTF-8");
			assertNotEquals(text, cipherText);
			assertEquals(text, DesUtil.decrypt(cipherText, key, "UTF-8"));
		}
	}

	@Test
	public void anotherKeyDoesNotGiveTheTextBack() throws Exception {
		String key = DesUtil.generateKey("c2VlZA==");
		String otherKey = Base64.getEncoder().encodeToString("otherkey".getBytes("UTF-8"));
		String cipherText = DesUtil.encrypt("payment order 42", key, "UTF-8");
		boolean same;
		try {
			same = "payment order 42".equals(DesUtil.decrypt(cipherText, otherKey, "UTF-8"));
		} catch (javax.crypto.BadPaddingException e) {
			same = false;
		}
		assertFalse(same);
	}
}
