package com.quanotor.payment.generalflow.widget.image;

import android.graphics.Bitmap;

/**
 * Changes a bitmap before CPImageView shows it (e.g. rounds it).
 */
public interface BitmapTransform {

    /**
     * @return the bitmap to show, made from source (source itself may be returned)
     */
    Bitmap transform(Bitmap source);
}
