package com.fenrelin.fidosdk.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.Signature;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;

import com.fenrelin.fidosdk.callback.AuthenticateCallback;
import com.fenrelin.fidosdk.service.FidoServiceNew;
import com.fenrelin.fidosdk.service.FidoServiceOld;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import cn.com.dalrevex.fido.FidoSDK;
import keystore.StandInAndroidKeyStore;
import payserver.FidoActions;
import payserver.StandInPayServer;

/**
 * What the pay settings ask of fingerprint pay: the device id, and whether a finger can be taken; and fingerprint
 * pay itself as the host calls it: register, authenticate and deregister on the FIDO server.
 */
@RunWith(RobolectricTestRunner.class)
public class FidoServiceTest {

    private static final String USER = "user-7";

    private final List<String> calls = new ArrayList<String>();
    /** how the last registration went: its operation's start and end, and its response */
    private final List<String> operation = new ArrayList<String>();
    private Activity host;
    private ShadowFingerprintManager sensor;
    private FingerprintManager.CryptoObject touched;
    /** what fingerprint pay handed the host for the server */
    private String handedOver;

    private final FidoService.ICheckFingerCallback check = new FidoService.ICheckFingerCallback() {
        public void onPreOperation() {
        }

        public void onEndOperation() {
        }

        public void statusCode(short statusCode) {
            calls.add("status " + statusCode);
        }

        public void onCheckFingerFailure(Exception e) {
            calls.add("failure");
        }
    };

    @Test
    public void theFingerCheckTellsNoSensorNoFingerAndReady() {
        Context app = RuntimeEnvironment.getApplication();
        FingerprintManager manager = (FingerprintManager) app.getSystemService(Context.FINGERPRINT_SERVICE);
        ShadowFingerprintManager sensor = Shadow.extract(manager);
        FidoService service = FidoService.getInstance(app);

        sensor.setIsHardwareDetected(false);
        service.checkFinger(check);
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(0);
        service.checkFinger(check);
        sensor.setDefaultFingerprints(1);
        service.checkFinger(check);

        assertEquals("[status 202, status 205, status 0]", calls.toString());
    }

    @Test
    public void registersAuthenticatesAndDeregistersOnTheServer() throws Exception {
        StandInPayServer server = StandInPayServer.start();
        try {
            setUpTheDevice(server);
            String authUrl = server.baseUrl() + "fido/" + FidoActions.AUTHENTICATE;

            assertEquals("{\"response\":\"success\"}", register(true));
            // the device registers again, and the host doesn't tell the server: the device signs with a key the
            // server doesn't have
            register(false);
            assertEquals("{\"response\":\"error\",\"error\":\"" + FidoActions.NOT_REGISTERED + "\"}", authenticate(authUrl));
            assertEquals("{\"response\":\"success\"}", register(true));
            assertEquals("{\"response\":\"success\"}", authenticate(authUrl));

            FidoServiceOld.unregister(host, server.baseUrl() + "fido/" + FidoActions.DEREGISTER, USER,
                    new FidoService.IUnRegistCallback() {
                        public void onUnRegistResponse(String response) {
                            calls.add("deregistered " + response);
                        }

                        public void onUnRegistFailure(Exception e) {
                            calls.add("failure");
                        }
                    });
            await(() -> calls.contains("deregistered "));
            assertEquals(0, AuthenticationService.getAllAuthenticationsSync(host).size());
            assertEquals("[status 0, status 0, deregistered ]", calls.toString());
        } finally {
            server.stop();
        }
    }

    @Test
    public void aRegistrationEndsItsOperationBeforeHandingOverItsResponse() throws Exception {
        StandInPayServer server = StandInPayServer.start();
        try {
            setUpTheDevice(server);
            register(false);
            assertEquals("[pre, end, response]", operation.toString());
        } finally {
            server.stop();
        }
    }

    /**
     * The FIDO server and the device: its key store, the host app signed (its facet id is made from the certificate),
     * a sensor with a finger enrolled.
     */
    private void setUpTheDevice(StandInPayServer server) throws Exception {
        FidoActions.register(server);
        StandInAndroidKeyStore.install();
        // the UAF client an earlier test made keeps that test's app
        Field client = FidoSDK.class.getDeclaredField("sInstance");
        client.setAccessible(true);
        client.set(null, null);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("host app certificate".getBytes(StandardCharsets.UTF_8))};
        shadowOf(app).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        sensor = Shadow.extract(app.getSystemService(Context.FINGERPRINT_SERVICE));
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        host = Robolectric.buildActivity(Activity.class).setup().get();
        FidoService.getInstance(host).setBaseUrl(server.baseUrl() + "fido");
    }

    /** Registers USER on the device; the host posts the registration response to the server, or doesn't. */
    private String register(boolean tellServer) throws Exception {
        handedOver = null;
        operation.clear();
        FidoServiceNew.register(host, FidoService.getRequestUrl("/register"), USER, new FidoService.IRegistCallback() {
            public void onPreOperation() {
                operation.add("pre");
            }

            public void onEndOperation() {
                operation.add("end");
            }

            public void onRegistResponse(String response) {
                operation.add("response");
                handedOver = response;
            }

            public void onRegistFailure(Exception e) {
                calls.add("failure");
            }
        }, statusCode -> calls.add("status " + statusCode));
        layFinger();
        await(() -> handedOver != null);
        return tellServer ? post(FidoService.getRequestUrl("/register"), handedOver) : null;
    }

    /** Authenticates USER; the host posts the authentication response to the server and returns its answer. */
    private String authenticate(String url) throws Exception {
        handedOver = null;
        AuthenticateCallback callback = new AuthenticateCallback() {
            public Object getCallback() {
                return null;
            }

            public void onPreAuthenticate() {
            }

            public void onPostAuthenticate() {
            }

            public void onAuthenticateSuccess(String result) {
                handedOver = result;
            }

            public void onAuthenticateFailure(Exception e) {
                calls.add("failure");
            }
        };
        FidoServiceNew.transportOrRegister(host, url, USER, callback, callback, statusCode -> calls.add("status " + statusCode));
        layFinger();
        await(() -> handedOver != null);
        return post(url, handedOver);
    }

    /** Lays a matching finger on the sensor once the UAF client asks for one. */
    private void layFinger() throws Exception {
        await(() -> Sensor.asked() != null && Sensor.asked() != touched);
        touched = Sensor.asked();
        sensor.authenticationSucceeds();
    }

    private static class Sensor extends ShadowFingerprintManager {
        /** what the last request for a finger would unlock */
        static FingerprintManager.CryptoObject asked() {
            return pendingCryptoObject;
        }
    }

    /** lets the main thread work until done */
    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String post(String url, String json) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }
}
