/*
 * STAND-IN for the face capture SDK's capture screen base
 * (com.fenrelin.sdk.activity.JDJRFaceCaptureBaseActivity), which can't be had here. It has only what
 * com.selroza.risk.identity.verify.face.FaceIdentityActivity uses: the camera fields and sizes, the
 * shared LiveFaceConfig, the capture flag, TAG, setCameraDisplayOrientation, the TextureView and
 * preview callbacks, and the two result hooks JDCNLiveSuccess / JDCNLiveFail.
 *
 * It does NO face or liveness detection (that is the SDK's own capability, on a device): once the
 * preview TextureView is ready it opens the front camera (else the first one), shows the preview,
 * and hands the first preview frame it receives, as a Base64 JPEG, to JDCNLiveSuccess; if that frame
 * can't be encoded (e.g. under Robolectric, which has no YUV encoder) a fixed-size blank grey 640x480
 * JPEG is handed back instead. A camera that can't be opened or set up ends in JDCNLiveFail(1014);
 * if not even the blank frame can be encoded, in JDCNLiveFail(1000).
 */
package com.fenrelin.sdk.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import com.fenrelin.sdk.assist.LiveFaceConfig;

import java.io.ByteArrayOutputStream;

public abstract class JDJRFaceCaptureBaseActivity extends Activity
        implements TextureView.SurfaceTextureListener, Camera.PreviewCallback {

    protected static final String TAG = "JDJRFaceCapture";

    /** Camera could not be opened or set up. */
    private static final int FAIL_CAMERA = 1014;
    /** The preview frame could not be turned into an image. */
    private static final int FAIL_CAPTURE = 1000;
    /** Size of the blank frame handed back when a preview frame can't be encoded. */
    private static final int BLANK_WIDTH = 640;
    private static final int BLANK_HEIGHT = 480;

    /** Settings shared by every capture screen in the process. */
    protected static LiveFaceConfig liveFaceConfig = new LiveFaceConfig();

    protected Camera mCamera;
    /** Size of the camera preview frames. */
    protected int mCameraPreviewWidth;
    protected int mCameraPreviewHeight;
    /** Size of the preview view on screen, set by the capture screen. */
    protected int mCameraWidth;
    protected int mCameraHeight;
    protected int mScreenWidth;
    /** True while a capture is wanted: the next preview frame is handed back, then it turns false. */
    protected boolean flag4JDCNSingleFaceCaptureTask;

    /** The capture of one frame, as a Base64 JPEG. Called on the main thread. */
    public abstract void JDCNLiveSuccess(String data);

    /** The capture failed: 1014 camera, 1000 capture. Called on the main thread. */
    public abstract void JDCNLiveFail(int errorCode);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mScreenWidth = getResources().getDisplayMetrics().widthPixels;
        flag4JDCNSingleFaceCaptureTask = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The capture screen names its preview view through LiveFaceConfig.textureView in onCreate.
        View view = LiveFaceConfig.textureView != 0 ? findViewById(LiveFaceConfig.textureView) : null;
        if (view instanceof TextureView) {
            TextureView textureView = (TextureView) view;
            textureView.setSurfaceTextureListener(this);
            // Back from a pause with the surface still there: the listener won't fire again.
            if (textureView.isAvailable() && mCamera == null && flag4JDCNSingleFaceCaptureTask) {
                onSurfaceTextureAvailable(textureView.getSurfaceTexture(), textureView.getWidth(), textureView.getHeight());
            }
        }
    }

    @Override
    protected void onPause() {
        releaseCamera();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        releaseCamera();
        super.onDestroy();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (!flag4JDCNSingleFaceCaptureTask) {
            return;
        }
        releaseCamera();
        try {
            int count = Camera.getNumberOfCameras();
            if (count == 0) {
                throw new IllegalStateException("no camera");
            }
            int cameraId = 0;
            Camera.CameraInfo info = new Camera.CameraInfo();
            for (int i = 0; i < count; i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    cameraId = i;
                    break;
                }
            }
            mCamera = Camera.open(cameraId);
            Camera.Parameters p = mCamera.getParameters();
            p.setPreviewFormat(ImageFormat.NV21);
            mCamera.setParameters(p);
            Camera.Size size = mCamera.getParameters().getPreviewSize();
            mCameraPreviewWidth = size.width;
            mCameraPreviewHeight = size.height;
            setCameraDisplayOrientation(this, cameraId, mCamera);
            mCamera.addCallbackBuffer(new byte[mCameraPreviewWidth * mCameraPreviewHeight
                    * ImageFormat.getBitsPerPixel(ImageFormat.NV21) / 8]);
            mCamera.setPreviewCallbackWithBuffer(this);
            mCamera.setPreviewTexture(surface);
            mCamera.startPreview();
        } catch (Exception e) {
            Log.e(TAG, "camera setup failed", e);
            releaseCamera();
            flag4JDCNSingleFaceCaptureTask = false;
            JDCNLiveFail(FAIL_CAMERA);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        releaseCamera();
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (!flag4JDCNSingleFaceCaptureTask) {
            return;
        }
        flag4JDCNSingleFaceCaptureTask = false;
        int width = mCameraPreviewWidth;
        int height = mCameraPreviewHeight;
        releaseCamera();
        byte[] jpeg = previewJpeg(data, width, height);
        if (jpeg == null) {
            jpeg = blankJpeg();
        }
        if (jpeg == null) {
            JDCNLiveFail(FAIL_CAPTURE);
            return;
        }
        String image = Base64.encodeToString(jpeg, Base64.NO_WRAP);
        JDCNLiveSuccess(image);
    }

    /**
     * Turns the preview upright for the screen's current rotation (mirrored for a front camera).
     */
    public static void setCameraDisplayOrientation(Activity activity, int cameraId, Camera camera) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int degrees = 0;
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                break;
        }
        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (360 - (info.orientation + degrees) % 360) % 360;
        } else {
            result = (info.orientation - degrees + 360) % 360;
        }
        camera.setDisplayOrientation(result);
    }

    /** The NV21 preview frame as a JPEG, or null when it can't be encoded. */
    private static byte[] previewJpeg(byte[] data, int width, int height) {
        try {
            YuvImage yuv = new YuvImage(data, ImageFormat.NV21, width, height, null);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (yuv.compressToJpeg(new Rect(0, 0, width, height), 80, out) && out.size() > 0) {
                return out.toByteArray();
            }
        } catch (Exception e) {
            Log.e(TAG, "preview frame not encoded", e);
        }
        return null;
    }

    /** A blank BLANK_WIDTH x BLANK_HEIGHT frame as a JPEG, or null when it can't be encoded. */
    private static byte[] blankJpeg() {
        try {
            Bitmap blank = Bitmap.createBitmap(BLANK_WIDTH, BLANK_HEIGHT, Bitmap.Config.ARGB_8888);
            blank.eraseColor(Color.GRAY);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            boolean done = blank.compress(Bitmap.CompressFormat.JPEG, 80, out);
            blank.recycle();
            if (done && out.size() > 0) {
                return out.toByteArray();
            }
        } catch (Exception e) {
            Log.e(TAG, "blank frame not encoded", e);
        }
        return null;
    }

    private void releaseCamera() {
        if (mCamera != null) {
            mCamera.setPreviewCallbackWithBuffer(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }
}
