/*
 * Turns UAF request JSON into signed UAF responses, using Keystore keys that can sign only after a
 * fingerprint matched. processUAFOperation first runs parse, which picks the request entry for the
 * client version, checks its header against this app's facet id and settles the app id; it then
 * hands the Request to register, authenticate or deregister. Reg and Auth build a UAFV1TLV byte
 * block with tlv and littleEndian, prepare an ECDSA Signature and pass it to askForFingerprint,
 * whose Signer callback signs once FingerprintManager reports a match and then replies through
 * replyResponse. Database rows from AuthenticationManager and Keystore aliases (KEY_ALIAS_PREFIX
 * plus key id) are kept in step by forget and deleteKey. Results reach the caller as Handler
 * messages, not return values.
 */
package cn.com.dalrevex.fido;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Message;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import cn.com.dalrevex.fido.bean.Version;
import cn.com.dalrevex.fido.bean.db.AuthenticationEntity;
import cn.com.dalrevex.fido.bean.uafclient.Operation;
import cn.com.dalrevex.fido.bean.uafclient.OperationHeader;
import cn.com.dalrevex.fido.bean.uafclient.UAFMessage;
import cn.com.dalrevex.fido.db.AuthenticationManager;
import cn.com.dalrevex.fido.util.StringTools;
import cn.com.dalrevex.fido.util.UAFTools;
import cn.com.dalrevex.fido.util.uaf.HeaderValid;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.ECGenParameterSpec;
import java.util.ArrayList;
import java.util.List;

/**
 * The UAF client of this device (FIDO UAF 1.0). Its one authenticator is the fingerprint sensor:
 * each registration is an EC P-256 key in the Android Keystore that can sign only after a
 * fingerprint matched (FingerprintManager), attested by itself (basic surrogate). Registrations are
 * kept in AuthenticationManager's database.
 * <p>
 * Replies go to the handlers given: a response as a message whose obj is a UAFMessage holding the
 * UAF response JSON, a failure as a message whose data holds the UAF error code under "ERROR".
 * The authenticator shows no dialog of its own and displays no transaction text: the app tells
 * the user to lay a finger on the sensor.
 */
public class FidoSDK {

    // UAF error codes of a failure reply (the "ERROR" entry)
    private static final short NO_ERROR = 0;
    private static final short USER_CANCELLED = 3;
    private static final short NO_SUITABLE_AUTHENTICATOR = 5;
    private static final short PROTOCOL_ERROR = 6;
    private static final short USER_LOCKOUT = 16;
    private static final short USER_NOT_ENROLLED = 17;
    /** The registration's key is gone or no longer usable (fingerprints changed): register again. */
    private static final short KEY_INVALIDATED = 18;
    private static final short UNKNOWN = 255;

    // UAFV1TLV tags
    private static final int TAG_UAFV1_REG_ASSERTION = 0x3E01;
    private static final int TAG_UAFV1_AUTH_ASSERTION = 0x3E02;
    private static final int TAG_UAFV1_KRD = 0x3E03;
    private static final int TAG_UAFV1_SIGNED_DATA = 0x3E04;
    private static final int TAG_ATTESTATION_BASIC_SURROGATE = 0x3E08;
    private static final int TAG_SIGNATURE = 0x2E06;
    private static final int TAG_KEYID = 0x2E09;
    private static final int TAG_FINAL_CHALLENGE = 0x2E0A;
    private static final int TAG_AAID = 0x2E0B;
    private static final int TAG_PUB_KEY = 0x2E0C;
    private static final int TAG_COUNTERS = 0x2E0D;
    private static final int TAG_ASSERTION_INFO = 0x2E0E;
    private static final int TAG_AUTHENTICATOR_NONCE = 0x2E0F;
    private static final int TAG_TRANSACTION_CONTENT_HASH = 0x2E10;

    /**
     * Written into the assertion info of both the KRD and the signed data: version as 2 bytes,
     * mode as 1, sign algorithm as 2, and for registration only the public key format as 2 more,
     * so 7 bytes in a KRD and 5 in signed data.
     */
    private static final int AUTHENTICATOR_VERSION = 1;
    private static final int AUTHENTICATION_MODE_USER_VERIFIED = 1;
    private static final int ALG_SIGN_SECP256R1_ECDSA_SHA256_DER = 0x0002;
    private static final int ALG_KEY_ECC_X962_DER = 0x0101;

    private static final String KEYSTORE = "AndroidKeyStore";
    private static final String KEY_ALIAS_PREFIX = "fido-uaf-";
    /**
     * Key ids and fcParams use URL-safe letters with no line breaks and no '=' padding, so a
     * 32-byte key id becomes a 43-character string.
     */
    private static final int B64URL = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;

    private static final Gson GSON = new Gson();
    /**
     * Created lazily by getInstance and then shared by every caller of the process.
     */
    private static FidoSDK sInstance;

    private final Context mContext;
    private final AuthenticationManager mAuthentications;
    /**
     * Source of the random key ids in register and the authenticator nonces in authenticate.
     */
    private final SecureRandom mRandom = new SecureRandom();

    private FidoSDK(Context context) {
        // The application context is kept so the long-lived singleton holds no reference to a
        // short-lived Activity context passed in.
        mContext = context.getApplicationContext();
        mAuthentications = new AuthenticationManager(mContext);
    }

    /**
     * Synchronized so that concurrent first calls create one instance; once it exists, the context
     * argument of later calls is ignored.
     */
    public static synchronized FidoSDK getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new FidoSDK(context);
        }
        return sInstance;
    }

    /**
     * Carries out the UAF request in message (Reg, Auth or Dereg). Reg and Auth wait for a matching
     * fingerprint. The response goes to responseHandler (for Dereg with an empty message), a failure
     * to errorHandler.
     */
    public void processUAFOperation(UAFMessage message, Handler responseHandler, Handler errorHandler) {
        Request request;
        try {
            // Malformed JSON, a non-array top level or an empty entry list makes Gson or the list
            // access throw a RuntimeException, which is reported as a protocol error rather than
            // escaping to the caller.
            request = parse(message);
        } catch (RuntimeException e) {
            replyError(errorHandler, PROTOCOL_ERROR);
            return;
        }
        if (request.error != NO_ERROR) {
            replyError(errorHandler, request.error);
            return;
        }
        // The op text must equal an Operation constant exactly; Reg and Auth need a fingerprint,
        // and anything else is handled as Dereg.
        Operation operation = Operation.valueOf(request.header.getOp());
        if (operation == Operation.Reg) {
            register(request, message, responseHandler, errorHandler);
        } else if (operation == Operation.Auth) {
            authenticate(request, message, responseHandler, errorHandler);
        } else {
            deregister(request, message, responseHandler);
        }
    }

    /**
     * Whether this client could carry out the Reg or Auth request in message, without doing it:
     * replies to handler with "ERROR" 0 (yes; for Auth, a usable registration matches the policy),
     * 5 (no suitable authenticator) or 6 (not a valid request).
     */
    public void checkPolicy(UAFMessage message, Handler handler) {
        short result;
        try {
            Request request = parse(message);
            if (request.error != NO_ERROR) {
                result = request.error;
            } else if (Operation.Auth.name().equals(request.header.getOp())) {
                // Auth counts as possible only when a matching database row exists and its
                // Keystore alias is still present; the sensor state is not checked on this path.
                AuthenticationEntity registration = findRegistration(request);
                result = registration != null && hasKey(registration) ? NO_ERROR : NO_SUITABLE_AUTHENTICATOR;
            } else if (Operation.Reg.name().equals(request.header.getOp())) {
                // A sensor with no enrolled finger gives 5 here, not 17, because any state other
                // than NO_ERROR maps to NO_SUITABLE_AUTHENTICATOR.
                result = acceptedAaid(request.body) != null && fingerprintState() == NO_ERROR
                        ? NO_ERROR : NO_SUITABLE_AUTHENTICATOR;
            } else {
                result = PROTOCOL_ERROR;
            }
        } catch (RuntimeException e) {
            result = PROTOCOL_ERROR;
        }
        // The answer goes out through replyError even when it is 0, so the handler always reads
        // the result from the "ERROR" entry.
        replyError(handler, result);
    }

    /** A parsed UAF request: the entry for this client's version, its header and the app id. */
    private static final class Request {
        JsonObject body;
        OperationHeader header;
        String appID;
        String facetID;
        short error = NO_ERROR;
    }

    /**
     * Chooses the entry whose header upv equals the client version's major and minor, else the
     * first entry; for example, entries with upv 1.1 and 1.0 and a 1.0 client give the second
     * entry.
     */
    private Request parse(UAFMessage message) {
        JsonArray entries = JsonParser.parseString(message.uafProtocolMessage).getAsJsonArray();
        Version clientVersion = UAFTools.getClientVersion();
        // An empty array throws IndexOutOfBoundsException here, which the callers catch as a
        // RuntimeException.
        JsonObject body = entries.get(0).getAsJsonObject();
        for (JsonElement entry : entries) {
            Version upv = GSON.fromJson(entry.getAsJsonObject().getAsJsonObject("header"), OperationHeader.class).getUpv();
            // Integer.equals compares values, so boxed versions outside the small cached range
            // still match; entries without an upv are skipped.
            if (upv != null && clientVersion.major.equals(upv.major) && clientVersion.minor.equals(upv.minor)) {
                body = entry.getAsJsonObject();
                break;
            }
        }
        Request request = new Request();
        request.body = body;
        request.header = GSON.fromJson(body.getAsJsonObject("header"), OperationHeader.class);
        request.facetID = getFacetID();
        if (request.facetID == null) {
            // Without a facet id neither the header check nor the final challenge can be built, so
            // the request fails with 255.
            request.error = UNKNOWN;
        } else if (HeaderValid.validOPHeader(request.header, request.facetID) != 0) {
            request.error = PROTOCOL_ERROR;
        } else {
            String appID = request.header.getAppID();
            // When StringTools rejects the header's appID, the facet id becomes the app id used
            // for matching and for fcParams.
            request.appID = StringTools.isValidateString(appID) ? appID : request.facetID;
        }
        return request;
    }

    private void register(final Request request, final UAFMessage message, final Handler responseHandler,
                          final Handler errorHandler) {
        // Both username and challenge must pass StringTools.isValidateString, or the request fails
        // with 6 before any key is made.
        final String userName = getString(request.body, "username");
        String challenge = getString(request.body, "challenge");
        if (!StringTools.isValidateString(userName) || !StringTools.isValidateString(challenge)) {
            replyError(errorHandler, PROTOCOL_ERROR);
            return;
        }
        final String aaid = acceptedAaid(request.body);
        // The policy must name an aaid before the sensor is asked; no aaid gives 5, otherwise
        // fingerprintState decides between 0, 5 and 17.
        short state = aaid == null ? NO_SUITABLE_AUTHENTICATOR : fingerprintState();
        if (state != NO_ERROR) {
            replyError(errorHandler, state);
            return;
        }
        // 32 random bytes give the key id; its base64url text is both the database primary key and
        // the suffix of the Keystore alias.
        byte[] keyIdBytes = new byte[32];
        mRandom.nextBytes(keyIdBytes);
        final String keyID = Base64.encodeToString(keyIdBytes, B64URL);
        final String alias = KEY_ALIAS_PREFIX + keyID;
        // fcParams is built once and used both for the hash inside the KRD and for the response,
        // so the server hashes exactly the text that was signed.
        final String fcParams = finalChallengeParams(request, challenge);
        final byte[] krd;
        Signature signature;
        try {
            // initSign works on the locked key; sign() succeeds only on the Signature that
            // FingerprintManager hands back after a match.
            KeyPair keyPair = generateKeyPair(alias);
            signature = Signature.getInstance("SHA256withECDSA");
            signature.initSign(keyPair.getPrivate());
            // The KRD holds, in order, the aaid, the 7-byte assertion info, the 32-byte SHA-256 of
            // fcParams, the 32-byte key id, 8 counter bytes and the encoded public key.
            krd = tlv(TAG_UAFV1_KRD,
                    tlv(TAG_AAID, aaid.getBytes(StandardCharsets.US_ASCII)),
                    tlv(TAG_ASSERTION_INFO, littleEndian(AUTHENTICATOR_VERSION, 2),
                            littleEndian(AUTHENTICATION_MODE_USER_VERIFIED, 1),
                            littleEndian(ALG_SIGN_SECP256R1_ECDSA_SHA256_DER, 2),
                            littleEndian(ALG_KEY_ECC_X962_DER, 2)),
                    tlv(TAG_FINAL_CHALLENGE, sha256(fcParams)),
                    tlv(TAG_KEYID, keyIdBytes),
                    // this authenticator keeps no counters: sign and registration counter 0
                    tlv(TAG_COUNTERS, new byte[8]),
                    tlv(TAG_PUB_KEY, keyPair.getPublic().getEncoded()));
        } catch (GeneralSecurityException | RuntimeException e) {
            // The new key is removed so that no Keystore entry is left without a database row;
            // deleteKey swallows key store errors.
            deleteKey(alias);
            replyError(errorHandler, UNKNOWN);
            return;
        }
        // Passing the alias makes a cancelled or failed fingerprint delete the new key; no
        // database row exists yet at this point.
        askForFingerprint(signature, errorHandler, alias, new Signer() {
            @Override
            public void sign(Signature unlocked) throws GeneralSecurityException {
                // The signature covers the whole KRD item, its tag and length included, and is
                // made by the new key itself, which is what the surrogate attestation carries.
                unlocked.update(krd);
                byte[] attestation = tlv(TAG_ATTESTATION_BASIC_SURROGATE, tlv(TAG_SIGNATURE, unlocked.sign()));
                // a new registration of this user with this authenticator replaces the older one
                for (AuthenticationEntity old : mAuthentications.getAll()) {
                    if (request.appID.equals(old.getAppID()) && aaid.equals(old.getAaid())
                            && userName.equals(old.getUserName())) {
                        forget(old);
                    }
                }
                // Stored after the old rows are gone; getAll returns it last because rows come
                // back in insertion order.
                mAuthentications.add(new AuthenticationEntity(keyID, aaid, request.appID, userName));
                replyResponse(responseHandler, message, request, fcParams, tlv(TAG_UAFV1_REG_ASSERTION, krd, attestation));
            }
        });
    }

    private void authenticate(final Request request, final UAFMessage message, final Handler responseHandler,
                              final Handler errorHandler) {
        String challenge = getString(request.body, "challenge");
        if (!StringTools.isValidateString(challenge)) {
            replyError(errorHandler, PROTOCOL_ERROR);
            return;
        }
        // The policy picks the registration; none gives 5, otherwise fingerprintState decides.
        AuthenticationEntity registration = findRegistration(request);
        short state = registration == null ? NO_SUITABLE_AUTHENTICATOR : fingerprintState();
        if (state != NO_ERROR) {
            replyError(errorHandler, state);
            return;
        }
        final String fcParams = finalChallengeParams(request, challenge);
        final byte[] signedData;
        Signature signature;
        try {
            // A row whose key is missing from the Keystore is dropped along with any trace of its
            // alias, and the caller is told to register again with 18.
            PrivateKey key = (PrivateKey) keyStore().getKey(KEY_ALIAS_PREFIX + registration.getKeyID(), null);
            if (key == null) {
                forget(registration);
                replyError(errorHandler, KEY_INVALIDATED);
                return;
            }
            signature = Signature.getInstance("SHA256withECDSA");
            signature.initSign(key);
            // An 8-byte random nonce makes each signed block different even for the same
            // challenge.
            byte[] nonce = new byte[8];
            mRandom.nextBytes(nonce);
            // Signed data holds the aaid, the 5-byte assertion info, the nonce, the fcParams hash,
            // an empty transaction hash item (4 bytes of tag and length), the key id decoded back
            // to its raw bytes and 4 counter bytes.
            signedData = tlv(TAG_UAFV1_SIGNED_DATA,
                    tlv(TAG_AAID, registration.getAaid().getBytes(StandardCharsets.US_ASCII)),
                    tlv(TAG_ASSERTION_INFO, littleEndian(AUTHENTICATOR_VERSION, 2),
                            littleEndian(AUTHENTICATION_MODE_USER_VERIFIED, 1),
                            littleEndian(ALG_SIGN_SECP256R1_ECDSA_SHA256_DER, 2)),
                    tlv(TAG_AUTHENTICATOR_NONCE, nonce),
                    tlv(TAG_FINAL_CHALLENGE, sha256(fcParams)),
                    // no transaction is displayed, so no transaction content is confirmed
                    tlv(TAG_TRANSACTION_CONTENT_HASH, new byte[0]),
                    tlv(TAG_KEYID, Base64.decode(registration.getKeyID(), B64URL)),
                    tlv(TAG_COUNTERS, new byte[4]));
        } catch (KeyPermanentlyInvalidatedException e) {
            // Android raises this from initSign when the key was invalidated, for example after
            // new fingerprint enrollment; it must be caught before the broader catch below because
            // it is a GeneralSecurityException subclass.
            forget(registration);
            replyError(errorHandler, KEY_INVALIDATED);
            return;
        } catch (GeneralSecurityException | IOException | RuntimeException e) {
            // IOException comes from loading the key store; RuntimeException covers, for example,
            // Base64.decode rejecting a stored key id.
            replyError(errorHandler, UNKNOWN);
            return;
        }
        // null: an existing key is kept when the fingerprint step fails, so the registration stays
        // usable.
        askForFingerprint(signature, errorHandler, null, new Signer() {
            @Override
            public void sign(Signature unlocked) throws GeneralSecurityException {
                unlocked.update(signedData);
                // The auth assertion is the signed data item followed by the signature item, both
                // inside one outer item.
                byte[] assertion = tlv(TAG_UAFV1_AUTH_ASSERTION, signedData, tlv(TAG_SIGNATURE, unlocked.sign()));
                replyResponse(responseHandler, message, request, fcParams, assertion);
            }
        });
    }

    /**
     * Forgets the registrations the request names (by aaid; an empty keyID names all of the aaid's
     * keys at this app id) and deletes their keys.
     */
    private void deregister(Request request, UAFMessage message, Handler responseHandler) {
        // A body without "authenticators" removes nothing but still gets the empty reply.
        JsonArray authenticators = request.body.has("authenticators")
                ? request.body.getAsJsonArray("authenticators") : new JsonArray();
        for (JsonElement element : authenticators) {
            // A missing aaid gives null, and registration.getAaid().equals(null) is false, so such
            // an entry matches no registration.
            String aaid = getString(element.getAsJsonObject(), "aaid");
            String keyID = getString(element.getAsJsonObject(), "keyID");
            for (AuthenticationEntity registration : mAuthentications.getAll()) {
                if (request.appID.equals(registration.getAppID()) && registration.getAaid().equals(aaid)
                        && (!StringTools.isValidateString(keyID) || keyID.equals(registration.getKeyID()))) {
                    // getAll returns a fresh list, so deleting rows inside the loop does not
                    // disturb the iteration.
                    forget(registration);
                }
            }
        }
        // Dereg has no failure path: the reply is an empty protocol message carrying the caller's
        // additionalData back.
        UAFMessage reply = new UAFMessage();
        reply.uafProtocolMessage = "";
        reply.additionalData = message.additionalData;
        sendReply(responseHandler, reply);
    }

    /** Code that runs once a fingerprint unlocked the signing key. */
    private interface Signer {
        void sign(Signature unlocked) throws GeneralSecurityException;
    }

    /**
     * Waits for a matching finger on the sensor, then lets signer sign with the unlocked signature.
     * A finger that doesn't match is ignored (the sensor keeps listening). On failure the key
     * deleteOnFailure (a registration's new key; may be null) is deleted.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void askForFingerprint(Signature signature, final Handler errorHandler, final String deleteOnFailure,
                                   final Signer signer) {
        FingerprintManager manager = (FingerprintManager) mContext.getSystemService(Context.FINGERPRINT_SERVICE);
        try {
            // The CancellationSignal is not kept, so the wait ends only through a match or an
            // error reported by the sensor; flags must be 0.
            manager.authenticate(new FingerprintManager.CryptoObject(signature), new CancellationSignal(), 0,
                    new FingerprintManager.AuthenticationCallback() {
                        @Override
                        public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                            try {
                                // The result's CryptoObject wraps the same Signature passed in,
                                // now authorized for one signing.
                                signer.sign(result.getCryptoObject().getSignature());
                            } catch (GeneralSecurityException | RuntimeException e) {
                                // A failure while signing or storing still deletes a new
                                // registration's key through fail.
                                fail(UNKNOWN);
                            }
                        }

                        @Override
                        public void onAuthenticationError(int errorCode, CharSequence errString) {
                            // Cancelling maps to 3 and lockout to 16; every other sensor error,
                            // timeouts included, maps to 255.
                            if (errorCode == FingerprintManager.FINGERPRINT_ERROR_CANCELED) {
                                fail(USER_CANCELLED);
                            } else if (errorCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT) {
                                fail(USER_LOCKOUT);
                            } else {
                                fail(UNKNOWN);
                            }
                        }

                        private void fail(short error) {
                            if (deleteOnFailure != null) {
                                deleteKey(deleteOnFailure);
                            }
                            replyError(errorHandler, error);
                        }
                    }, null);
        } catch (SecurityException e) {
            if (deleteOnFailure != null) {
                deleteKey(deleteOnFailure);
            }
            replyError(errorHandler, UNKNOWN);
        }
    }

    /**
     * NO_ERROR when the sensor can take a fingerprint now; otherwise why not.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private short fingerprintState() {
        // Checks run cheapest first: API level, then permission, then hardware, and only then
        // enrollment, which alone gives 17 instead of 5.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return NO_SUITABLE_AUTHENTICATOR;
        }
        // checkSelfPermission needs API 23, which the check above has already ensured.
        if (mContext.checkSelfPermission(Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
            return NO_SUITABLE_AUTHENTICATOR;
        }
        FingerprintManager manager = (FingerprintManager) mContext.getSystemService(Context.FINGERPRINT_SERVICE);
        if (manager == null || !manager.isHardwareDetected()) {
            return NO_SUITABLE_AUTHENTICATOR;
        }
        return manager.hasEnrolledFingerprints() ? NO_ERROR : USER_NOT_ENROLLED;
    }

    @TargetApi(Build.VERSION_CODES.M)
    private KeyPair generateKeyPair(String alias) throws GeneralSecurityException {
        KeyPairGenerator generator = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_EC, KEYSTORE);
        generator.initialize(new KeyGenParameterSpec.Builder(alias, KeyProperties.PURPOSE_SIGN)
                .setAlgorithmParameterSpec(new ECGenParameterSpec("secp256r1"))
                .setDigests(KeyProperties.DIGEST_SHA256)
                .setUserAuthenticationRequired(true)
                .build());
        return generator.generateKeyPair();
    }

    private static KeyStore keyStore() throws GeneralSecurityException, IOException {
        KeyStore keyStore = KeyStore.getInstance(KEYSTORE);
        // AndroidKeyStore must be loaded with null before use; a fresh instance is made on each
        // call.
        keyStore.load(null);
        return keyStore;
    }

    /**
     * Reports only whether the alias exists, not whether the key was invalidated; key store errors
     * count as no key.
     */
    private static boolean hasKey(AuthenticationEntity registration) {
        try {
            return keyStore().containsAlias(KEY_ALIAS_PREFIX + registration.getKeyID());
        } catch (GeneralSecurityException | IOException e) {
            return false;
        }
    }

    private static void deleteKey(String alias) {
        try {
            keyStore().deleteEntry(alias);
        } catch (GeneralSecurityException | IOException e) {
            // no key store, no key
        }
    }

    /**
     * Both the row and the Keystore entry are found by the same key id, so callers need only the
     * registration.
     */
    private void forget(AuthenticationEntity registration) {
        mAuthentications.delete(registration.getKeyID());
        deleteKey(KEY_ALIAS_PREFIX + registration.getKeyID());
    }

    /**
     * The registration at the request's app id that the policy accepts (by key id where the
     * policy names key ids, else by aaid) and doesn't disallow; null if none.
     */
    private AuthenticationEntity findRegistration(Request request) {
        JsonObject policy = request.body.getAsJsonObject("policy");
        List<String> aaids = new ArrayList<>();
        List<String> keyIDs = new ArrayList<>();
        List<String> disallowedKeyIDs = new ArrayList<>();
        // Criteria from all accepted sets are merged into two flat lists, so an aaid from one set
        // and a key id from another count together.
        if (policy != null && policy.has("accepted")) {
            for (JsonElement set : policy.getAsJsonArray("accepted")) {
                for (JsonElement criteria : set.getAsJsonArray()) {
                    addStrings(criteria.getAsJsonObject(), "aaid", aaids);
                    addStrings(criteria.getAsJsonObject(), "keyIDs", keyIDs);
                }
            }
        }
        if (policy != null && policy.has("disallowed")) {
            // Only key ids are read from disallowed criteria; a disallowed aaid has no effect
            // here.
            for (JsonElement criteria : policy.getAsJsonArray("disallowed")) {
                addStrings(criteria.getAsJsonObject(), "keyIDs", disallowedKeyIDs);
            }
        }
        // Rows are tried oldest first and the first match wins.
        for (AuthenticationEntity registration : mAuthentications.getAll()) {
            if (!request.appID.equals(registration.getAppID()) || disallowedKeyIDs.contains(registration.getKeyID())) {
                continue;
            }
            // Key ids, when any are given, decide alone; otherwise an aaid list decides, and with
            // neither every registration at the app id matches. Example: accepted aaid A and
            // keyIDs k2, with rows k1 (aaid A) and k2 (aaid B), returns k2.
            if (!keyIDs.isEmpty() ? keyIDs.contains(registration.getKeyID())
                    : aaids.isEmpty() || aaids.contains(registration.getAaid())) {
                return registration;
            }
        }
        return null;
    }

    /**
     * The first aaid the request's policy accepts: this client has only the one fingerprint
     * authenticator and registers it under the aaid the relying party asks for. Null if none.
     */
    private static String acceptedAaid(JsonObject body) {
        JsonObject policy = body.getAsJsonObject("policy");
        // A request without a policy or without accepted criteria gets no aaid, so registration
        // answers 5.
        if (policy == null || !policy.has("accepted")) {
            return null;
        }
        List<String> aaids = new ArrayList<>();
        for (JsonElement set : policy.getAsJsonArray("accepted")) {
            for (JsonElement criteria : set.getAsJsonArray()) {
                addStrings(criteria.getAsJsonObject(), "aaid", aaids);
            }
        }
        // The first aaid in order of sets, then criteria within each set.
        return aaids.isEmpty() ? null : aaids.get(0);
    }

    /**
     * A field that is not an array of strings makes Gson throw a RuntimeException here.
     */
    private static void addStrings(JsonObject object, String name, List<String> into) {
        if (object.has(name)) {
            for (JsonElement value : object.getAsJsonArray(name)) {
                into.add(value.getAsString());
            }
        }
    }

    private static String getString(JsonObject object, String name) {
        JsonElement value = object.get(name);
        // A missing field or JSON null gives null; a nested object or array makes getAsString
        // throw.
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    /** fcParams: the base64url FinalChallengeParams {appID, challenge, facetID, channelBinding}. */
    private static String finalChallengeParams(Request request, String challenge) {
        JsonObject params = new JsonObject();
        params.addProperty("appID", request.appID);
        params.addProperty("challenge", challenge);
        params.addProperty("facetID", request.facetID);
        // An empty channelBinding object: no TLS channel data is bound into the challenge.
        params.add("channelBinding", new JsonObject());
        // The exact JSON text is encoded, with members in the order added, because its hash is
        // signed and the server decodes this same string.
        return Base64.encodeToString(params.toString().getBytes(StandardCharsets.UTF_8), B64URL);
    }

    /**
     * This app's facet id, "android:apk-key-hash:" and the Base64 SHA-1 of its signing certificate;
     * null if it can't be read.
     */
    @SuppressWarnings("deprecation")
    private String getFacetID() {
        try {
            PackageInfo info = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            if (info.signatures == null || info.signatures.length == 0) {
                return null;
            }
            byte[] hash = MessageDigest.getInstance("SHA-1").digest(info.signatures[0].toByteArray());
            // SHA-1 gives 20 bytes, which are 28 Base64 characters with one '=' and 27 once
            // NO_PADDING drops it; standard Base64 letters are used here, not the URL-safe ones.
            return "android:apk-key-hash:" + Base64.encodeToString(hash, Base64.NO_WRAP | Base64.NO_PADDING);
        } catch (PackageManager.NameNotFoundException | GeneralSecurityException e) {
            return null;
        }
    }

    private void replyResponse(Handler handler, UAFMessage request, Request parsed, String fcParams,
                               byte[] assertion) {
        JsonObject assertionEntry = new JsonObject();
        assertionEntry.addProperty("assertionScheme", "UAFV1TLV");
        assertionEntry.addProperty("assertion", Base64.encodeToString(assertion, B64URL));
        JsonArray assertions = new JsonArray();
        assertions.add(assertionEntry);
        JsonObject response = new JsonObject();
        // The header of the chosen request entry is copied unchanged into the single response
        // entry.
        response.add("header", parsed.body.get("header"));
        response.addProperty("fcParams", fcParams);
        response.add("assertions", assertions);
        JsonArray responses = new JsonArray();
        responses.add(response);
        UAFMessage reply = new UAFMessage();
        reply.uafProtocolMessage = responses.toString();
        // additionalData is passed back from the request message untouched.
        reply.additionalData = request.additionalData;
        sendReply(handler, reply);
    }

    private static void sendReply(Handler handler, UAFMessage reply) {
        // With a null handler the reply is dropped silently.
        if (handler != null) {
            Message msg = handler.obtainMessage();
            msg.obj = reply;
            handler.sendMessage(msg);
        }
    }

    private static void replyError(Handler handler, short error) {
        // The code travels in the message's data Bundle, not in obj, which is how callers tell a
        // failure from a response.
        if (handler != null) {
            Message msg = handler.obtainMessage();
            Bundle data = new Bundle();
            data.putShort("ERROR", error);
            msg.setData(data);
            handler.sendMessage(msg);
        }
    }

    private static byte[] sha256(String text) throws GeneralSecurityException {
        // US-ASCII is enough because fcParams is base64url text.
        return MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.US_ASCII));
    }

    /** value as a little-endian number of size bytes. */
    private static byte[] littleEndian(int value, int size) {
        // Bytes above size are dropped; for example, 0x3E03 with size 2 gives the bytes 03 3E.
        byte[] bytes = new byte[size];
        for (int i = 0; i < size; i++) {
            bytes[i] = (byte) (value >> (8 * i));
        }
        return bytes;
    }

    /** A UAFV1TLV item: tag and length (2 bytes each, little-endian), then the parts. */
    private static byte[] tlv(int tag, byte[]... parts) {
        // Parts are joined first so the length covers them all; nesting tlv calls nests items.
        ByteArrayOutputStream value = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            value.write(part, 0, part.length);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(littleEndian(tag, 2), 0, 2);
        // The length counts only the value, not the 4 header bytes; a 32-byte key id item is 36
        // bytes in all.
        out.write(littleEndian(value.size(), 2), 0, 2);
        byte[] bytes = value.toByteArray();
        out.write(bytes, 0, bytes.length);
        return out.toByteArray();
    }
}
