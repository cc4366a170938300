/*
 * Liveness capture screen built on the base capture activity. onCreate takes the one-shot callback
 * from FaceVerifyHelper and copies the intent extras into static settings. It then configures
 * liveFaceConfig (policy, hint text, public key, registration code, action list) and gives it the
 * texture view's id. Results come back through JDCNLiveSuccess and JDCNLiveFail. Those two
 * methods, the cancel button and the back key all reply through replyIdentityCallback, which posts
 * to the main thread: 0 for success, -20, -22 or -23 for failures, and -21 when the user cancels.
 */
package com.selroza.risk.identity.verify.face;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrelin.sdk.activity.JDJRFaceCaptureBaseActivity;
import com.fenrelin.sdk.assist.LiveFaceConfig;
import com.selroza.risk.identity.verify.R;

import java.io.IOException;
import java.util.List;

import utils.LogUtil;

/**
 * 活体识别页面
 */
public class FaceIdentityActivity extends JDJRFaceCaptureBaseActivity {

    private static String app_name = "YOUR_APP_NAME";
    private static String appAuthorityKey = "YOUR_APP_AUTHORITY_KEY";
    private static String verifyBusinessType = "MESHED_PHOTO_VERIFY";
    private static String businessId = "JRAPP-BT_AUTH";
    /**
     * A value of 1 selects policy 102 with the blink hint; any other value selects 101 with the
     * focus hint.
     */
    private static int faceConfig = 0;
    private ImageView mImageViewCancle;
    TextureView faceSurface;
    private TextView hintText;

    /**
     * Taken once in onCreate; getFaceCallback empties the helper's slot, so a second onCreate gets
     * null and replies are then dropped.
     */
    FaceVerifyHelper.FaceImageCallback verifyCallback = null;

    /**
     * Set only in onSurfaceTextureAvailable and read by the delayed check posted in onResume.
     */
    boolean isSurfaceTextureAvailable = false;

    public static String regCode = "YOUR_REG_CODE";

    public static String PublicKey = "-----BEGIN PUBLIC KEY-----\n" +
            "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCWi2vxfE3s1t9n56uJihzS/AtC\n" +
            "xcwPVLH89fN8iOH7B9jPGfqI/95baYkUSR+xs5V0oHATQuhYIYtMu0Jc8E+GoGy3\n" +
            "4wHyN/5qhjIgVWiKMlt/s9Nl1kEpdJyv717UP4RfPcwajC2OWubgM4u6DoIAUrng\n" +
            "fmsuqb3S51NlfwrpOwIDAQAB\n" +
            "-----END PUBLIC KEY-----\n";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // TextureView renders only in a hardware-accelerated window, so the flag is set before any
        // content view exists.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        verifyCallback = FaceVerifyHelper.getFaceCallback();
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_face_identity);
        mImageViewCancle = (ImageView) findViewById(R.id.face_identity_verify_cancel_button);
        mImageViewCancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
                // The reply is posted rather than run directly, so the callback fires after this
                // handler returns and after finish has been requested.
                replyIdentityCallback(-21, "");
            }
        });
        hintText = (TextView) findViewById(R.id.oliveapp_step_hint_text);
        initData();

        liveFaceConfig.returnDataType=0;

        if (faceConfig == 1) {
            liveFaceConfig.mPolicy = 102;
            hintText.setText(R.string.identify_face_blink);
        } else {
            liveFaceConfig.mPolicy = 101;
            hintText.setText(R.string.identify_face_focus);
        }
        liveFaceConfig.mPort = 1;
        liveFaceConfig.setLogFlag(false);
        liveFaceConfig.setPublicKey(PublicKey);
        liveFaceConfig.setRegCode(regCode);

        int[] actions = {1003};
        liveFaceConfig.setActionList(actions);

        faceSurface = (TextureView) findViewById(R.id.face_identify_textureview);

        Log.d("IdentifyService", "onCreate isHardwareAccelerated = " + faceSurface.isHardwareAccelerated());

        LiveFaceConfig.textureView = R.id.face_identify_textureview;

        Log.d("IdentifyService", "complete FaceIdentityActivity onCreate");
    }


    @Override
    protected void onResume() {
        super.onResume();

        // The check runs once, 3000 ms after each resume. If the texture has not become available
        // by then, it logs the view's size and invalidates the view to force another draw.
        final Handler handler = new Handler(Looper.getMainLooper());
        Runnable r = new Runnable() {
            public void run() {


                if (!isSurfaceTextureAvailable) {
                    Log.d("IdentifyService", "onResume postDelayed runnable isHardwareAccelerated = " + faceSurface.isHardwareAccelerated());
                    Log.d("IdentifyService", "onResume postDelayed runnable isFaceSurfaceAvailable = " + faceSurface.isAvailable());

                    int width = faceSurface.getWidth();
                    int height = faceSurface.getHeight();

                    Log.d("IdentifyService", "onResume postDelayed runnable face surface width = " + width);
                    Log.d("IdentifyService", "onResume postDelayed runnable face surface height = " + height);

                    faceSurface.invalidate();
                }
            }
        };
        // 3秒后检查预览是否已可用
        handler.postDelayed(r, 3000);

        Log.d("IdentifyService", "onResume complete onSurfaceTextureAvailable isHardwareAccelerated = " + faceSurface.isHardwareAccelerated());

    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        Log.d("IdentifyService", "@@@@@@@ FaceIdentityActivity onSurfaceTextureAvailable");
        Log.d("IdentifyService", "@@@@@@@ FaceIdentityActivity onSurfaceTextureAvailable isHardwareAccelerated = " + faceSurface.isHardwareAccelerated());

        // Set before delegating, so a delayed check that runs during the base class's setup
        // already sees true.
        isSurfaceTextureAvailable = true;

        super.onSurfaceTextureAvailable(surface, width, height);
    }

    /**
     * Releases any open camera and opens camera id 1. It then picks a preview size, resizes the
     * view, queues three frame buffers and starts the preview on the given texture. Any exception
     * ends the capture through JDCNLiveFail with 1014.
     */
    private void resetCamera(SurfaceTexture surfaceTexture) {

        Log.d("IdentifyService", "@@@@@@@ FaceIdentityActivity resetCamera mCamera = " + mCamera);

        if (mCamera != null) {
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
        }

        try {
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            // With no cameras, the thrown IOException sends control into the shared failure path.
            if (Camera.getNumberOfCameras() == 0) throw new IOException();
            mCamera = Camera.open(1);
            Camera.getCameraInfo(0, cameraInfo);
            if (cameraInfo.orientation == 90 ||
                    cameraInfo.orientation != 270) {
            }
            LogUtil.e(TAG, "oritation:" + cameraInfo.orientation);
            setCamera(mCamera);
            relayout();
            for (int l = 0; l < 3; l++) {
                // The size assumes 12 bits per pixel, as in the default NV21 preview format:
                // 640x480 needs 460800 bytes. Buffered callbacks drop frames when no buffer is
                // queued, which is why three are added.
                int buffer = mCameraPreviewWidth * mCameraPreviewHeight * 3 / 2;
                mCamera.addCallbackBuffer(new byte[buffer]);
            }

            Log.d("IdentifyService", "@@@@@@@ FaceIdentityActivity setPreviewCallbackWithBuffer");

            mCamera.setPreviewCallbackWithBuffer(this);
            setCameraDisplayOrientation(this, 0, mCamera);
            mCamera.setPreviewTexture(surfaceTexture);
            mCamera.startPreview();
        } catch (Exception exception) {
            flag4JDCNSingleFaceCaptureTask = false;
            JDCNLiveFail(1014);
        }
    }


    /**
     * With cameraSize 1, the order of preference is 960x544 or 960x540, then 1280x720, then
     * 640x360. With cameraSize 0, 640x480 comes first, then 320x240, which is held in size720p.
     * Any other cameraSize, or no match, returns null. When several sizes match the same rule, the
     * last one in the list wins.
     */
    private static Camera.Size getCameraSize(Camera camera) {
        Camera.Size size = null;
        // 1280x720 或 320x240 的备选尺寸
        Camera.Size size720p = null;
        Camera.Size size360 = null;
        List<Camera.Size> cameraSize = camera.getParameters().getSupportedPreviewSizes();
        for (Camera.Size s : cameraSize) {
            if (s.width == 960 && (s.height == 544 || s.height == 540) && liveFaceConfig.cameraSize == 1) {
                size = s;
            }
            if (s.width == 1280 && s.height == 720 && liveFaceConfig.cameraSize == 1) {
                size720p = s;
            }
            if (s.width == 640 && s.height == 360 && liveFaceConfig.cameraSize == 1) {
                size360 = s;
            }
            if (s.width == 640 && s.height == 480 && liveFaceConfig.cameraSize == 0) {
                size = s;
            }
            if (s.width == 320 && s.height == 240 && liveFaceConfig.cameraSize == 0) {
                size720p = s;
            }
        }
        // For example, with cameraSize 0 and a device that offers 320x240 but not 640x480, size
        // stays null and 320x240 is returned.
        if (size == null) {
            if (size720p != null) {
                size = size720p;
            } else {
                size = size360;
            }
        }
        return size;
    }

    private void setCamera(Camera camera) {
        Camera.Parameters p = camera.getParameters();
        Camera.Size size = getCameraSize(camera);
        // Without a usable size the camera parameters are left unchanged and the capture is failed
        // with 1014.
        if (size == null) {
            flag4JDCNSingleFaceCaptureTask = false;
            JDCNLiveFail(1014);
            return;
        } else {
            mCameraPreviewWidth = size.width;
            mCameraPreviewHeight = size.height;
            p.setPreviewSize(mCameraPreviewWidth, mCameraPreviewHeight);
            camera.setParameters(p);
        }
    }

    /**
     * Uses the configured preview size when both values are non-zero. Otherwise it scales the
     * camera preview to the screen width, swapping axes in portrait because preview sizes are
     * landscape. With a 1080-pixel screen and a 640x480 preview, the scale is 2.25, which gives a
     * 1080x1440 view.
     */
    private void relayout() {
        int height = liveFaceConfig.layoutPreviewHeightSet;
        int width = liveFaceConfig.layoutPreviewWidthSet;
        if (height == 0 || width == 0) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                Camera.Size size = mCamera.getParameters().getPreviewSize();
                float scale = 1.0f * mScreenWidth / size.width;
                width = (int) (size.width * scale);
                height = (int) (size.height * scale);
            } else {
                Camera.Size size = mCamera.getParameters().getPreviewSize();
                float scale = 1.0f * mScreenWidth / size.height;
                width = (int) (size.height * scale);
                height = (int) (size.width * scale);
            }
        }
        mCameraWidth = width;
        mCameraHeight = height;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        faceSurface.setLayoutParams(params);
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        // Without extras, the static fields keep the values of the previous launch; a bundle that
        // lacks a key falls back to the literal default.
        if (bundle != null) {//上个页面有传值
            app_name = bundle.getString("appName", "YOUR_APP_NAME");
            appAuthorityKey = bundle.getString("appAuthorityKey", "YOUR_APP_AUTHORITY_KEY");
            verifyBusinessType = bundle.getString("verifyBusinessType", "MESHED_PHOTO_VERIFY");
            businessId = bundle.getString("businessId", "JRAPP-BT_AUTH");
            faceConfig = bundle.getInt("faceConfig", 0);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Replies with the same -21 as the cancel button.
        replyIdentityCallback(-21, "");
    }

    @Override
    protected void onDestroy() {
        Log.d("IdentifyService", "onDestroy onSurfaceTextureAvailable isHardwareAccelerated = " + faceSurface.isHardwareAccelerated());
        super.onDestroy();
    }

    public void JDCNLiveFail(int errorCode) {
        Log.d("IdentityVerify", "@@@@@@@@ JDCNLiveFail error = " + errorCode);

        // 1014 is also the code this class raises for camera open and size failures, and it maps
        // to -20; 1017 maps to -23, and every other code maps to -22.
        if (errorCode == 1014) {
            replyIdentityCallback(-20, "");
        } else if(errorCode == 1017) {
            replyIdentityCallback(-23, "");
        }else{
            replyIdentityCallback(-22, "");
        }
        finish();
    }

    public void JDCNLiveSuccess(String data) {
        // The capture data is passed on unchanged as the faceImage argument.
        replyIdentityCallback(0, data);
        finish();
    }


    /**
     * With no callback the reply is dropped silently. Otherwise it runs on the main thread after
     * the current call returns, even once finish has been called.
     */
    private void replyIdentityCallback(final int faceCode, final String faceImage) {
        if (verifyCallback != null) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(new Runnable() {
                public void run() {
                    verifyCallback.onFaceResult(faceCode,faceImage);
                }
            });
        }
    }
}
