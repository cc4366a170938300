package com.quanotor.payment.generalflow.net.ssl;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * TLS settings for the OkHttp client.
 */
public class SslUtil {

	/**
	 * A socket factory and the trust manager it was made with (OkHttp wants both).
	 */
	public static class SslParams {
		public SSLSocketFactory sslSocketFactory;
		public X509TrustManager trustManager;
	}

	private SslUtil() {
	}

	/**
	 * @param certificates X.509 certificates to trust instead of the system's; null or empty:
	 *                     the system's trusted certificates
	 * @param bksFile      client key store (BKS) for servers that ask for a client certificate;
	 *                     null: none
	 * @param password     password of bksFile
	 * @throws Exception when a certificate or the key store cannot be read
	 */
	public static SslParams createSslParams(InputStream[] certificates, InputStream bksFile, String password)
			throws Exception {
		X509TrustManager trustManager = trustManager(certificates);
		KeyManager[] keyManagers = keyManagers(bksFile, password);
		SSLContext sslContext = SSLContext.getInstance("TLS");
		sslContext.init(keyManagers, new TrustManager[]{trustManager}, null);
		SslParams params = new SslParams();
		params.sslSocketFactory = sslContext.getSocketFactory();
		params.trustManager = trustManager;
		return params;
	}

	private static X509TrustManager trustManager(InputStream[] certificates) throws Exception {
		KeyStore keyStore = null;
		if (certificates != null && certificates.length > 0) {
			CertificateFactory factory = CertificateFactory.getInstance("X.509");
			keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
			keyStore.load(null);
			int index = 0;
			for (InputStream in : certificates) {
				Certificate certificate = factory.generateCertificate(in);
				keyStore.setCertificateEntry(Integer.toString(index++), certificate);
				in.close();
			}
		}
		TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		factory.init(keyStore);
		for (TrustManager manager : factory.getTrustManagers()) {
			if (manager instanceof X509TrustManager) {
				return (X509TrustManager) manager;
			}
		}
		throw new IllegalStateException("no X509TrustManager");
	}

	private static KeyManager[] keyManagers(InputStream bksFile, String password) throws Exception {
		if (bksFile == null) {
			return null;
		}
		char[] pass = password == null ? new char[0] : password.toCharArray();
		KeyStore keyStore = KeyStore.getInstance("BKS");
		try {
			keyStore.load(bksFile, pass);
		} finally {
			bksFile.close();
		}
		KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		factory.init(keyStore, pass);
		return factory.getKeyManagers();
	}
}
