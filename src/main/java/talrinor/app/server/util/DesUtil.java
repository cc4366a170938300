package talrinor.app.server.util;

import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DesUtil {
	
	/**
	 * 生成Key
	 * @param seed 随机种子
	 * @return
	 * @throws Exception
	 */
	public static String generateKey(String seed) throws Exception {
		Base64.Decoder decoder = Base64.getMimeDecoder();
		// 安全的随机数生成器
		SecureRandom sr = new SecureRandom(decoder.decode(seed));
		KeyGenerator kg = KeyGenerator.getInstance("DES");
		kg.init(sr);
		SecretKey key = kg.generateKey();
		return StringUtil.stringBlank(encodeBuffer(key.getEncoded()));
	}
	
	/**
	 * 根据提供的des密钥加密，加密的时候使用charSet指定的编码
	 * @param source
	 * @param desKey des密钥(base64编码后的)
	 * @param charSet
	 * @return
	 * @throws Exception 
	 */
	public static String encrypt(String source, String desKey, String charSet) throws Exception {
		//BASE64解码
		Base64.Decoder decoder = Base64.getMimeDecoder();
		byte[] keyByte = decoder.decode(desKey);
		//还原密钥
		DESKeySpec dks = new DESKeySpec(keyByte);
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
		SecretKey key = keyFactory.generateSecret(dks);
		
		Cipher cipher = Cipher.getInstance("DES");
		cipher.init(Cipher.ENCRYPT_MODE, key);
		byte[] cipherBytes = cipher.doFinal( source.getBytes(charSet));
		return encodeBuffer(cipherBytes);
	}
	
	/**
	 * 根据提供的des密钥解密，解密完成后按照charSet指定的编码从字节数组生成字符串。
	 * @param cryptograph
	 * @param desKey des密钥(base64编码后的)
	 * @param charSet
	 * @return
	 * @throws Exception 
	 */
	public static String decrypt(String cryptograph, String desKey, String charSet) throws Exception {
		//BASE64解码
		Base64.Decoder decoder = Base64.getMimeDecoder();
		byte[] keyByte = decoder.decode(desKey);
		//还原密钥
		DESKeySpec dks = new DESKeySpec(keyByte);
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
		SecretKey key = keyFactory.generateSecret(dks);
		
		Cipher cipher = Cipher.getInstance("DES");
		cipher.init(Cipher.DECRYPT_MODE, key);
		
		byte[] cipherBytes = decoder.decode(cryptograph);
		byte[] sourceBytes = cipher.doFinal(cipherBytes);
		return StringUtil.stringBlank(new String(sourceBytes, charSet));
	}
	
	/** Base64 in lines of 76 characters, each ending in a newline, as the texts this class reads and writes have it. */
	private static String encodeBuffer(byte[] data) {
		String text = Base64.getMimeEncoder(76, new byte[] {'\n'}).encodeToString(data);
		return text.isEmpty() ? text : text + "\n";
	}
	
	public static void main(String[] args){
		try {
			String key = new String(encodeBuffer("changeme".getBytes()));
			System.out.println(key);
			String str = "testuser";
			str = DesUtil.encrypt(str, key, "UTF-8");
			System.out.println(str);
			str = DesUtil.decrypt(str, key, "UTF-8");
			System.out.println(str);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
