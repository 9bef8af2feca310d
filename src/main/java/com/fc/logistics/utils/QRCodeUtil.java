/*
 * Encodes text as a QR code with ZXing, paints the module matrix into an ARGB bitmap of the
 * requested size, optionally draws a logo in the centre, and writes the result to a file as JPEG.
 * Encoding or file errors are printed and turned into a false return.
 */
package com.fc.logistics.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 二维码生成
 */
public class QRCodeUtil {

    /**
     * 生成二维码 (中间可带 logo)，以 JPEG 写入 filePath。
     *
     * @return true when the file was written
     */
    public static boolean createQRImage(String content, int widthPix, int heightPix, Bitmap logo, String filePath) {
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // High error correction keeps the code readable under the logo.
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            // MARGIN is the quiet zone around the code in modules; 2 is narrower than ZXing's
            // default of 4.
            hints.put(EncodeHintType.MARGIN, 2);
            BitMatrix bitMatrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, widthPix, heightPix, hints);

            int[] pixels = new int[widthPix * heightPix];
            for (int y = 0; y < heightPix; y++) {
                for (int x = 0; x < widthPix; x++) {
                    // Pixels are stored row by row with a stride of widthPix, matching the
                    // setPixels call below.
                    pixels[y * widthPix + x] = bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(widthPix, heightPix, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, widthPix, 0, 0, widthPix, heightPix);

            if (logo != null) {
                // logo 占二维码宽度的 1/5，居中
                float logoWidth = widthPix / 5f;
                // The logo keeps its aspect ratio: for a 500x500 code the logo is 100 wide, so a
                // 200x100 logo gets height 50 and is drawn from left 200, top 225.
                float logoHeight = logoWidth * logo.getHeight() / logo.getWidth();
                float left = (widthPix - logoWidth) / 2;
                float top = (heightPix - logoHeight) / 2;
                new Canvas(bitmap).drawBitmap(logo, null, new RectF(left, top, left + logoWidth, top + logoHeight), null);
            }

            FileOutputStream out = new FileOutputStream(filePath);
            // The compress result is returned as is, so false can also mean the JPEG encoding
            // failed without an exception.
            boolean success = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
            return success;
        } catch (WriterException | IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
