package com.branorio.network.protocol;

/**
 * The fields of a request; sent as the JSON body of its protocol action. Before it is sent,
 * encrypt lets the param encrypt its secret fields in place.
 */
public class RequestParam {

	public void encrypt() {
		onEncrypt();
	}

	protected void onEncrypt() {
	}
}
