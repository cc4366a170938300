package com.talrinor.payment.quanotor.util.crypto;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES with a key string, for the sensitive fields the server sends (names, phone numbers) and
 * for the bizData it asks for; plus installing the user's digital payment certificate and
 * signing with it.
 * <p>
 * The key is the string itself, not Base64: DES uses the first 8 bytes of its UTF-8 form, so a
 * key needs at least 8 bytes. The cipher is DES/ECB/PKCS5Padding and the ciphertext travels as
 * Base64 text. Nothing here throws.
 */
public class DesUtil {

    private static final String TRANSFORMATION = "DES/ECB/PKCS5Padding";

    /** The Android key store that holds the installed payment certificates. */
    private static final String CERT_KEY_STORE = "AndroidKeyStore";

    /** A user's certificate and its private key are stored under this prefix plus the pin. */
    private static final String CERT_ALIAS_PREFIX = "quanotor_pay_cert_";

    private DesUtil() {
    }

    /**
     * The UTF-8 bytes of data encrypted with key, as Base64 text on one line. Null for null data
     * or key, a key shorter than 8 bytes, or any other failure.
     */
    public static String encrypt(String data, String key) {
        if (data == null || key == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, desKey(key));
            return Base64.getEncoder().encodeToString(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The text that {@link #encrypt(String, String)} made with the same key. Line breaks in the
     * Base64 are ignored. Gives "" for null or empty input and when the text does not decrypt
     * with this key, because callers put the result straight on screen or into a name field.
     */
    public static String decrypt(String data, String key) {
        if (data == null || data.isEmpty() || key == null) {
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, desKey(key));
            byte[] plain = cipher.doFinal(Base64.getMimeDecoder().decode(data));
            return new String(plain, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Whether the payment certificate of this pin is installed: a private key entry with its
     * certificate in the Android key store under the pin's alias. False for a null context, an
     * empty pin, or a key store that cannot be read.
     */
    public static boolean checkCertExists(Context context, String pin) {
        if (context == null || pin == null || pin.isEmpty()) {
            return false;
        }
        try {
            KeyStore keyStore = KeyStore.getInstance(CERT_KEY_STORE);
            keyStore.load(null);
            String alias = CERT_ALIAS_PREFIX + pin;
            return keyStore.isKeyEntry(alias) && keyStore.getCertificate(alias) != null;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The sign of a payment request: data (the request's cert JSON) signed with SHA-256 and the
     * private key of the pin's payment certificate (RSA or EC, as installed), as Base64 text.
     * Null when there is no such certificate or signing fails; callers then send the request
     * unsigned and say in bizData that no certificate exists.
     */
    public static String encryptCert(Context context, String pin, String data) {
        if (context == null || pin == null || pin.isEmpty() || data == null) {
            return null;
        }
        try {
            KeyStore keyStore = KeyStore.getInstance(CERT_KEY_STORE);
            keyStore.load(null);
            Key key = keyStore.getKey(CERT_ALIAS_PREFIX + pin, null);
            if (!(key instanceof PrivateKey)) {
                return null;
            }
            Signature signature = Signature.getInstance(
                    "EC".equals(key.getAlgorithm()) ? "SHA256withECDSA" : "SHA256withRSA");
            signature.initSign((PrivateKey) key);
            signature.update(data.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(signature.sign());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Installs the pin's payment certificate where checkCertExists and encryptCert find it: the
     * private key with the certificate issued for it (X.509, DER in Base64) as a key entry of the
     * Android key store under the pin's alias. False when it cannot be stored.
     */
    public static boolean installCert(Context context, String pin, PrivateKey key, String certificate) {
        if (context == null || pin == null || pin.isEmpty() || key == null || certificate == null) {
            return false;
        }
        try {
            Certificate cert = CertificateFactory.getInstance("X.509")
                    .generateCertificate(new ByteArrayInputStream(Base64.getMimeDecoder().decode(certificate)));
            KeyStore keyStore = KeyStore.getInstance(CERT_KEY_STORE);
            keyStore.load(null);
            keyStore.setKeyEntry(CERT_ALIAS_PREFIX + pin, key, null, new Certificate[]{cert});
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private static SecretKey desKey(String key) throws Exception {
        return SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes(StandardCharsets.UTF_8)));
    }
}
