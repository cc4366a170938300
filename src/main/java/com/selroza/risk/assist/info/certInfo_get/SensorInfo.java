/*
 * Records one snapshot of six three-axis motion sensor readings with a timestamp, scaling each
 * float reading by SCALA and truncating it to an int in the constructor. toString renders the
 * snapshot as a flat JSON object whose values are all strings, through the private toJson, and
 * gives an empty string when building that object fails.
 */
package com.selroza.risk.assist.info.certInfo_get;

import org.json.JSONException;
import org.json.JSONObject;

public class SensorInfo {

    /**
     * Stored exactly as passed and written out as a decimal string.
     */
    public long time;
    
    public int TYPE_GYROSCOPEX; // TYPE_GYROSCOPE=4;
    public int TYPE_GYROSCOPEY;
    public int TYPE_GYROSCOPEZ;
    
    private int TYPE_MAGNETIC_FIELDX; // TYPE_MAGNETIC_FIELD=2;
    private int TYPE_MAGNETIC_FIELDY;
    private int TYPE_MAGNETIC_FIELDZ;
    
    public int TYPE_LINEAR_ACCELERATIONX; // TYPE_LINEAR_ACCELERATION=10;
    public int TYPE_LINEAR_ACCELERATIONY;
    public int TYPE_LINEAR_ACCELERATIONZ;
    
    private int TYPE_ORIENTATIONX; // TYPE_ORIENTATION=3;
    private int TYPE_ORIENTATIONY;
    private int TYPE_ORIENTATIONZ;
    
    public int TYPE_GRAVITYX; // TYPE_GRAVITY=9;
    public int TYPE_GRAVITYY;
    public int TYPE_GRAVITYZ;
    
    public int TYPE_ACCELERATIONX; // TYPE_ACCELEROMETER=1;
    public int TYPE_ACCELERATIONY;
    public int TYPE_ACCELERATIONZ;
    
    /**
     * Keeps five decimal places when truncating: 9.80665f times 100000 gives 980665, and
     * -0.123456789f gives -12345 because the int cast drops the fraction toward zero. Readings
     * beyond about 21474.83647 in magnitude clamp to Integer.MAX_VALUE or MIN_VALUE under Java's
     * float-to-int narrowing.
     */
    private final int SCALA = 100000;// 放大倍数

    /**
     * Parameters arrive in the order gyroscope, magnetic field, ax, orientation, gravity, alx; the
     * ax values go to the LINEAR_ACCELERATION fields and the alx values to the ACCELERATION
     * fields, and toJson writes them back under ax_ and alx_ keys, so callers must pass each group
     * in this order.
     */
    public SensorInfo(long time, float gr_x, float gr_y, float gr_z, float mg_x,
                      float mg_y, float mg_z, float ax_x, float ax_y, float ax_z, float or_x,
                      float or_y, float or_z, float gv_x, float gv_y, float gv_z,
                      float alx_x, float alx_y, float alx_z) {
        this.time = time;
        this.TYPE_GYROSCOPEX = (int)(gr_x * SCALA);// 4
        this.TYPE_GYROSCOPEY = (int)(gr_y * SCALA);
        this.TYPE_GYROSCOPEZ = (int)(gr_z * SCALA);

        this.TYPE_MAGNETIC_FIELDX = (int)(mg_x * SCALA);// 2
        this.TYPE_MAGNETIC_FIELDY = (int)(mg_y * SCALA);
        this.TYPE_MAGNETIC_FIELDZ = (int)(mg_z * SCALA);

        this.TYPE_LINEAR_ACCELERATIONX = (int)(ax_x * SCALA);// 10
        this.TYPE_LINEAR_ACCELERATIONY = (int)(ax_y * SCALA);
        this.TYPE_LINEAR_ACCELERATIONZ = (int)(ax_z * SCALA);

        this.TYPE_ORIENTATIONX = (int)(or_x * SCALA);// 3
        this.TYPE_ORIENTATIONY = (int)(or_y * SCALA);
        this.TYPE_ORIENTATIONZ = (int)(or_z * SCALA);

        this.TYPE_GRAVITYX = (int)(gv_x * SCALA);// 9
        this.TYPE_GRAVITYY = (int)(gv_y * SCALA);
        this.TYPE_GRAVITYZ = (int)(gv_z * SCALA);

        this.TYPE_ACCELERATIONX = (int)(alx_x * SCALA);// 1
        this.TYPE_ACCELERATIONY = (int)(alx_y * SCALA);
        this.TYPE_ACCELERATIONZ = (int)(alx_z * SCALA);

    }
    
     /**
      * Every number is appended to an empty string before put, so the JSON holds "12345" rather
      * than 12345 and readers must parse values back to numbers.
      */
     private JSONObject toJson(){

         JSONObject json = null;
         JSONObject jsonImuInfo = null;
         
         try {
            jsonImuInfo = new JSONObject();
            jsonImuInfo.put("time", time + "" );
            jsonImuInfo.put("gr_x", TYPE_GYROSCOPEX + "");
            jsonImuInfo.put("gr_y", TYPE_GYROSCOPEY + "");
            jsonImuInfo.put("gr_z", TYPE_GYROSCOPEZ + "");
            jsonImuInfo.put("mg_x", TYPE_MAGNETIC_FIELDX + "");
            jsonImuInfo.put("mg_y", TYPE_MAGNETIC_FIELDY + "");
            jsonImuInfo.put("mg_z", TYPE_MAGNETIC_FIELDZ + "");
            jsonImuInfo.put("ax_x", TYPE_LINEAR_ACCELERATIONX + "");
            jsonImuInfo.put("ax_y", TYPE_LINEAR_ACCELERATIONY + "");
            jsonImuInfo.put("ax_z", TYPE_LINEAR_ACCELERATIONZ + "");
            jsonImuInfo.put("alx_x", TYPE_ACCELERATIONX + "");
            jsonImuInfo.put("alx_y", TYPE_ACCELERATIONY + "");
            jsonImuInfo.put("alx_z", TYPE_ACCELERATIONZ + "");
            jsonImuInfo.put("gv_x", TYPE_GRAVITYX + "");
            jsonImuInfo.put("gv_y", TYPE_GRAVITYY + "");
            jsonImuInfo.put("gv_z", TYPE_GRAVITYZ + "");
            jsonImuInfo.put("or_x", TYPE_ORIENTATIONX + "");
            jsonImuInfo.put("or_y", TYPE_ORIENTATIONY + "");
            jsonImuInfo.put("or_z", TYPE_ORIENTATIONZ + ""); 
            
            // Assigned only after every put has succeeded, so a JSONException leaves json null and
            // a half-filled object is never returned.
            json = jsonImuInfo;

        } catch (JSONException e) {
            e.printStackTrace();
        }
         
        return json;
    }
    
    @Override
    public String toString() {

        JSONObject json = toJson();
        
        // A failed toJson yields an empty string here rather than the text null.
        if (json == null) {
            return "";
        }
         
        return json.toString();
    }
}
