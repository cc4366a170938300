package talrinor.app.server.util;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import sun.misc.BASE64Decoder;
import sun.misc.BASE64Encoder;

public class DesUtil {
	
	/**
	 * 生成Key
	 * @param seed 随机种子
	 * @return
	 * @throws Exception
	 */
	public static String generateKey(String seed) throws Exception {
		BASE64Decoder decoder = new BASE64Decoder();
		// 安全的随机数生成器
		SecureRandom sr = new SecureRandom(decoder.decodeBuffer(seed));
		KeyGenerator kg = KeyGenerator.getInstance("DES");
		kg.init(sr);
		SecretKey key = kg.generateKey();
		return StringUtil.stringBlank(new BASE64Encoder().encodeBuffer(key.getEncoded()));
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
		BASE64Decoder decoder = new BASE64Decoder();
		byte[] keyByte = decoder.decodeBuffer(desKey);
		//还原密钥
		DESKeySpec dks = new DESKeySpec(keyByte);
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
		SecretKey key = keyFactory.generateSecret(dks);
		
		Cipher cipher = Cipher.getInstance("DES");
		cipher.init(Cipher.ENCRYPT_MODE, key);
		byte[] cipherBytes = cipher.doFinal( source.getBytes(charSet));
		return new BASE64Encoder().encodeBuffer(cipherBytes);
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
		BASE64Decoder decoder = new BASE64Decoder();
		byte[] keyByte = decoder.decodeBuffer(desKey);
		//还原密钥
		DESKeySpec dks = new DESKeySpec(keyByte);
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
		SecretKey key = keyFactory.generateSecret(dks);
		
		Cipher cipher = Cipher.getInstance("DES");
		cipher.init(Cipher.DECRYPT_MODE, key);
		
		byte[] cipherBytes = new BASE64Decoder().decodeBuffer(cryptograph);
		byte[] sourceBytes = cipher.doFinal(cipherBytes);
		return StringUtil.stringBlank(new String(sourceBytes, charSet));
	}
	
	public static void main(String[] args){
		try {
			BASE64Encoder encoder = new BASE64Encoder();
			String key = new String(encoder.encodeBuffer("changeme".getBytes()));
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
