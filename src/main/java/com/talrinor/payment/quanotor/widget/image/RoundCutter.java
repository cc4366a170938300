/*
 * Implements Cutter by passing the given bitmap straight to ImageUtil.toRoundBitmap and returning
 * whatever bitmap that call produces.
 */
package com.talrinor.payment.quanotor.widget.image;

import android.graphics.Bitmap;

import com.talrinor.payment.quanotor.util.ImageUtil;

/**
 * Round image cutter.
 */

public class RoundCutter implements Cutter {
    @Override
    public Bitmap cut(Bitmap image) {
        return ImageUtil.toRoundBitmap(image);
    }

}
