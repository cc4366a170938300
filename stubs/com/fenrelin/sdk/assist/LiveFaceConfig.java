/*
 * STAND-IN for the face capture SDK's capture settings (com.fenrelin.sdk.assist.LiveFaceConfig),
 * which can't be had here. It has only what com.selroza.risk.identity.verify.face.FaceIdentityActivity
 * sets and reads. It keeps the values; the stand-in capture screen (JDJRFaceCaptureBaseActivity)
 * reads only textureView: it does no face detection, so the policy, the actions, the key and the
 * registration code are kept and not used.
 */
package com.fenrelin.sdk.assist;

public class LiveFaceConfig {

    /**
     * View id of the TextureView that shows the camera preview. Set by the capture screen in
     * onCreate; the base screen looks it up in onResume. Static: shared by every capture screen.
     */
    public static int textureView;

    /** Form of the result handed to JDCNLiveSuccess (0 as the capture screen sets it). */
    public int returnDataType;
    /** Liveness policy: 101 face in the frame, 102 blink. */
    public int mPolicy;
    public int mPort;
    /** Preview size class the capture screen picks by: 0 for 640x480 / 320x240, 1 for 960x540 and up. */
    public int cameraSize;
    /** Preview layout size; 0 means scale the preview to the screen width. */
    public int layoutPreviewHeightSet;
    public int layoutPreviewWidthSet;

    private boolean logFlag;
    private String publicKey;
    private String regCode;
    private int[] actionList;

    public void setLogFlag(boolean logFlag) {
        this.logFlag = logFlag;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    public void setRegCode(String regCode) {
        this.regCode = regCode;
    }

    public void setActionList(int[] actionList) {
        this.actionList = actionList;
    }
}
