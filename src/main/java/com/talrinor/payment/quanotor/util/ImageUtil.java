/*
 * Crops a bitmap to a circle by painting a filled anti-aliased circle on a new square bitmap with
 * a shader of the source, shifted so that its centre square lands on the output.
 */
package com.talrinor.payment.quanotor.util;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

/**
 * 图片处理
 */
public class ImageUtil {

    private ImageUtil() {
    }

    /**
     * 把图片裁成圆形：取中间最大的正方形，圆外透明
     *
     * @return 新的圆形图片；image为null时返回null
     */
    public static Bitmap toRoundBitmap(Bitmap image) {
        if (image == null) {
            return null;
        }
        int width = image.getWidth();
        int height = image.getHeight();
        int size = Math.min(width, height);
        // ARGB_8888 has an alpha channel, so the corners outside the circle stay transparent.
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        BitmapShader shader = new BitmapShader(image, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // Moves the centre square of the source onto the output.
        Matrix matrix = new Matrix();
        // For example, a 200x100 image shifts left by 50 and not at all vertically, so source
        // columns 50 to 149 fill the output.
        matrix.setTranslate(-(width - size) / 2f, -(height - size) / 2f);
        shader.setLocalMatrix(matrix);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);
        float radius = size / 2f;
        // For a side of 100, the circle has radius 50 and its centre at (50,50).
        canvas.drawCircle(radius, radius, radius, paint);
        return output;
    }
}
