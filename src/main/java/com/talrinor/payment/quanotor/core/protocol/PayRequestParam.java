package com.talrinor.payment.quanotor.core.protocol;

import com.branorio.network.protocol.RequestParam;

import java.security.SecureRandom;

/**
 * The fields every payment request carries. nonceStr and timeStamp are fresh for each request
 * (a random string and the time it was made, in milliseconds) and go into the requests' signData,
 * so the server can tell a replayed request.
 * <p>
 * None of these fields is secret: onEncrypt is RequestParam's, which encrypts nothing, and
 * subclasses that call super.onEncrypt() after encrypting their own fields get exactly that.
 */
public class PayRequestParam extends RequestParam {

	private static final String NONCE_CHARS = "abcdefghijklmnopqrstuvwxyz0123456789";
	private static final int NONCE_LENGTH = 16;
	private static final SecureRandom sRandom = new SecureRandom();

	public String nonceStr = createNonce();
	public String timeStamp = String.valueOf(System.currentTimeMillis());
	/** The token of the order, payment code or card binding the request belongs to. */
	public String token;
	/** The signResult of the last SMS answer, sent back when the code is confirmed. */
	public String signResult;

	private static String createNonce() {
		StringBuilder nonce = new StringBuilder(NONCE_LENGTH);
		for (int i = 0; i < NONCE_LENGTH; i++) {
			nonce.append(NONCE_CHARS.charAt(sRandom.nextInt(NONCE_CHARS.length())));
		}
		return nonce.toString();
	}
}
