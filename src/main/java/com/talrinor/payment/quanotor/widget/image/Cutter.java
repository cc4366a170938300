package com.talrinor.payment.quanotor.widget.image;

import android.graphics.Bitmap;

/**
* 图片切割扩展
*/
public interface Cutter {

    /**
     * 切割图片
     *
     * @param sourceImage 源图片
     * @return 切割完成后的图片
     */
    public Bitmap cut(Bitmap sourceImage);
}
