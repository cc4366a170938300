package com.fenrelin.fidosdk.sdk;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

import java.util.ArrayList;
import java.util.List;

/** What the pay settings ask of fingerprint pay: the device id, and whether a finger can be taken. */
@RunWith(RobolectricTestRunner.class)
public class FidoServiceTest {

    private final List<String> calls = new ArrayList<String>();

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
}
