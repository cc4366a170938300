/*
 * Encodes strings with ZXing's MultiFormatWriter into bit matrices and paints them as
 * black-and-white ARGB_8888 bitmaps. creatBarcode makes a CODE_128 bar code at the fixed size with
 * no margin. createQRCode takes size, error-correction level, charset and margin, defaulting a
 * null level to M and a null charset to utf-8. Both share toBitmap and throw WriterException when
 * the content cannot be encoded.
 */
package com.selroza.payment.paymentcode.zxing.encoding;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

/**
 * 用ZXing生成付款码的条形码和二维码图片
 */
public class EncodingHandler {

    /**
     * 条形码的默认尺寸（像素）
     */
    private static final int BARCODE_WIDTH = 800;
    /**
     * Requested bar code height in pixels; together with BARCODE_WIDTH it is passed to the writer
     * for every bar code.
     */
    private static final int BARCODE_HEIGHT = 200;

    private static final String DEFAULT_CHARSET = "utf-8";

    /**
     * 生成 CODE_128 条形码
     *
     * @param content 条形码内容
     * @return 条形码图片
     * @throws WriterException 内容无法编码时
     */
    public static Bitmap creatBarcode(String content) throws WriterException {
        Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, DEFAULT_CHARSET);
        // A margin of 0 asks the writer for no extra blank border around the bars.
        hints.put(EncodeHintType.MARGIN, 0);
        // The bitmap takes its size from the returned matrix, not from these constants directly.
        BitMatrix matrix = new MultiFormatWriter().encode(content, BarcodeFormat.CODE_128, BARCODE_WIDTH, BARCODE_HEIGHT, hints);
        return toBitmap(matrix);
    }

    /**
     * 生成二维码
     *
     * @param content      二维码内容
     * @param width        宽（像素）
     * @param height       高（像素）
     * @param level        纠错级别，null时为M
     * @param characterSet 字符集，null时为utf-8
     * @param margin       四周留白（模块数）
     * @return 二维码图片
     * @throws WriterException 内容无法编码时
     */
    public static Bitmap createQRCode(String content, int width, int height, ErrorCorrectionLevel level,
                                      String characterSet, int margin) throws WriterException {
        Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, characterSet == null ? DEFAULT_CHARSET : characterSet);
        hints.put(EncodeHintType.ERROR_CORRECTION, level == null ? ErrorCorrectionLevel.M : level);
        hints.put(EncodeHintType.MARGIN, margin);
        // The margin is counted in modules, so a larger margin shrinks the code inside the same
        // width and height.
        BitMatrix matrix = new MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
        return toBitmap(matrix);
    }

    /**
     * 黑白两色绘制编码结果
     */
    private static Bitmap toBitmap(BitMatrix matrix) {
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        // One int per pixel; for a 600×600 QR that is 360,000 entries, about 1.4 MB, and the
        // ARGB_8888 bitmap needs as much again.
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            // Row-major layout: pixel (x, y) sits at y*width+x, which matches the stride given to
            // setPixels.
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                pixels[offset + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The stride equals width because the rows are packed with no padding.
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
