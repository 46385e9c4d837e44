/*
 * Renders a string as a black-and-white QR code bitmap of the requested size using ZXing,
 * returning null for null or empty input or when encoding fails.
 */
package com.dradera.ap.common;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

/**
 * 二维码生成器
 */
public final class QrCodeUtils
{


    /**
     *
     * @param url 内容
     * @param width 图片宽度
     * @param height 图片高度
     */
    public static Bitmap createQrCode(String url, int width, int height)
    {
    	Bitmap mBitmap = null;
        try {
            QRCodeWriter writer = new QRCodeWriter();
            // Null or empty input returns null before any encoding is attempted.
            if (url == null || "".equals(url) || url.length() < 1) {
                return null;
            }

            BitMatrix m = writer.encode(url,BarcodeFormat.QR_CODE,width,height);
            System.out.println("w:" + m.getWidth() + "h:" + m.getHeight());


            // 二维矩阵转为一维像素数组（也就是一直横着排了）
            Hashtable<EncodeHintType,String> hints = new Hashtable<EncodeHintType,String>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");

            QRCodeWriter writer1 = new QRCodeWriter();

            // This encode passes a UTF-8 character-set hint, so non-ASCII text is encoded as
            // UTF-8; this is the matrix that gets drawn.
            BitMatrix martix = writer1.encode(url, BarcodeFormat.QR_CODE, width, height, hints);

            // Row-major ARGB buffer where module (x, y) sits at index y * width + x; for example,
            // in a 200-pixel-wide image, (3, 2) is index 403. Set modules become opaque black and
            // the rest opaque white.
            int[] pixels = new int[width * height];

            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (martix.get(x, y)) {
                        pixels[y * width + x] = 0xff000000;
                    } else {
                        pixels[y * width + x] = 0xffffffff;
                    }
                }
            }
            mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

            mBitmap.setPixels(pixels, 0, width, 0, 0,  width,
             height);
        } catch (WriterException e) {
            // An encoding failure is printed and leaves the result null.
            e.printStackTrace();
        }
         return mBitmap;
    }

}
