package com.selroza.risk.identity.verify.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Looper;

import com.fenrelin.sdk.activity.JDJRFaceCaptureBaseActivity;
import com.selroza.risk.identity.verify.face.FaceIdentityActivity;
import com.selroza.risk.identity.verify.http.FaceVerifyService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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
        StandInPayServer server = StandInPayServer.start();
        try {
            FaceActions.register(server);
            FaceVerifyService.URL_FACE_IDENTITY_VERIFY = server.baseUrl() + FaceActions.ACTION;
            Camera.CameraInfo front = new Camera.CameraInfo();
            front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
            ShadowCamera.addCameraInfo(0, front);
            // the service takes one verification a second
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

            final Object[] result = new Object[3];
            Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
            IdentityVerifyService.getInstance().identityVerify(screen, IdentityVerifyService.FACE, "pin-5", "IVEP-PAY",
                    (code, message, reqType, tranID) -> {
                        result[0] = code;
                        result[1] = message;
                        result[2] = reqType;
                    });
            Intent faceIntent = shadowOf(screen).getNextStartedActivity();
            assertNotNull(faceIntent);
            FaceIdentityActivity face = Robolectric.buildActivity(FaceIdentityActivity.class, faceIntent).setup().get();
            face.onSurfaceTextureAvailable(new SurfaceTexture(0), 100, 100);
            Field camera = JDJRFaceCaptureBaseActivity.class.getDeclaredField("mCamera");
            camera.setAccessible(true);
            shadowOf((Camera) camera.get(face)).invokePreviewCallback(new byte[640 * 480 * 3 / 2]);
            for (int i = 0; i < 200 && result[0] == null; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(0, result[0]);
            assertEquals(1, server.received(FaceActions.ACTION).size());
            assertEquals("pin-5", server.received(FaceActions.ACTION).get(0).get("pin").getAsString());
        } finally {
            server.stop();
        }
    }
}
