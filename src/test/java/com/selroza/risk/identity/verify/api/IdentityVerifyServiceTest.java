/*
 * Both tests run one face check end to end through verifyAFace, which points FaceVerifyService at
 * a local server, registers a front camera, and starts the check the way the face-pay screens do.
 * It then feeds the face page one blank preview frame and waits on the looper for the callback
 * code. The helper returns the JSON body the server received, so each test checks what the request
 * carried: the pin, or the network type reported under shieldInfo when the phone-state permission
 * is withheld.
 */
package com.selroza.risk.identity.verify.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.fenrelin.sdk.activity.JDJRFaceCaptureBaseActivity;
import com.google.gson.JsonObject;
import com.selroza.risk.identity.verify.face.FaceIdentityActivity;
import com.selroza.risk.identity.verify.http.FaceVerifyService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

import java.lang.reflect.Field;
import java.time.Duration;

import payserver.FaceActions;
import payserver.StandInPayServer;

/** The face check as the face-pay screens start it: the face page captures a frame and the server verifies it. */
@RunWith(RobolectricTestRunner.class)
public class IdentityVerifyServiceTest {

    @Test
    public void aCapturedFaceIsVerifiedAndItsTokenComesBack() throws Exception {
        assertEquals("pin-5", verifyAFace().get("pin").getAsString());
    }

    @Test
    public void withoutThePhoneStatePermissionTheFaceIsStillVerified() throws Exception {
        TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        // With the permission withheld, the network type can't be read, and the request must still
        // go out with NETWORK_TYPE_UNKNOWN.
        shadowOf(telephony).setReadPhoneStatePermission(false);
        assertEquals("NETWORK_TYPE_UNKNOWN", verifyAFace().getAsJsonObject("shieldInfo").get("networkType").getAsString());
    }

    /** The face page captures a frame, the server verifies it and the code 0 comes back; returns what the server got. */
    private static JsonObject verifyAFace() throws Exception {
        // Each call starts its own server and stops it in the finally block, even when an
        // assertion fails.
        StandInPayServer server = StandInPayServer.start();
        try {
            FaceActions.register(server);
            // A static URL, set here so that the verify request reaches the server's face action.
            FaceVerifyService.URL_FACE_IDENTITY_VERIFY = server.baseUrl() + FaceActions.ACTION;
            Camera.CameraInfo front = new Camera.CameraInfo();
            front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
            // Registers camera 0 as front-facing so the face page has a front camera to open.
            ShadowCamera.addCameraInfo(0, front);
            // the service takes one verification a second, by a clock that restarts with each test
            Field last = IdentityVerifyService.class.getDeclaredField("lastVerifyTime");
            last.setAccessible(true);
            // After this reset, moving the looper clock 2 s ahead guarantees that more than a
            // second has passed before the check below.
            last.setLong(IdentityVerifyService.getInstance(), -1);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

            // A one-slot array lets the lambda store the code; it stays null until the callback
            // runs, and the wait loop below relies on that.
            final Object[] result = new Object[1];
            Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
            IdentityVerifyService.getInstance().identityVerify(screen, IdentityVerifyService.FACE, "pin-5", "IVEP-PAY",
                    (code, message, reqType, tranID) -> result[0] = code);
            Intent faceIntent = shadowOf(screen).getNextStartedActivity();
            assertNotNull(faceIntent);
            FaceIdentityActivity face = Robolectric.buildActivity(FaceIdentityActivity.class, faceIntent).setup().get();
            // Called by hand because no real surface ever becomes available under Robolectric; the
            // page's camera field is read only after this call.
            face.onSurfaceTextureAvailable(new SurfaceTexture(0), 100, 100);
            Field camera = JDJRFaceCaptureBaseActivity.class.getDeclaredField("mCamera");
            camera.setAccessible(true);
            // A zeroed buffer of 640 × 480 × 3 / 2 = 460800 bytes, the size of one 640×480 frame
            // at 1.5 bytes a pixel.
            shadowOf((Camera) camera.get(face)).invokePreviewCallback(new byte[640 * 480 * 3 / 2]);
            // Waits up to 200 passes of 20 ms, about 4 s of real time, running the main looper on
            // each pass so the callback can be delivered.
            for (int i = 0; i < 200 && result[0] == null; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(0, result[0]);
            // Exactly one request must have been made for one captured frame.
            assertEquals(1, server.received(FaceActions.ACTION).size());
            return server.received(FaceActions.ACTION).get(0);
        } finally {
            server.stop();
        }
    }
}
