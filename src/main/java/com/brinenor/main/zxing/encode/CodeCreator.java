/*
 * Builds QR bitmaps with ZXing at error-correction level H, which lets a logo cover the centre and
 * still decode. It also pastes logos onto background bitmaps.
 */
package com.brinenor.main.zxing.encode;

import android.graphics.*;

import com.google.zxing.*;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Collections;

public class CodeCreator {

    public static Bitmap createCode(String content, Bitmap logo) throws WriterException {
        // The matrix is requested at 500x500, and its width is read back to size the bitmap.
        BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, 500, 500,
                Collections.singletonMap(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H));
        int size = matrix.getWidth();
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        // The logo is scaled into the middle fifth on each axis, from 200 to 300 on a 500 square.
        // That covers 4% of the area, well within what level H can recover.
        new Canvas(bitmap).drawBitmap(logo, null, new Rect(size * 2 / 5, size * 2 / 5, size * 3 / 5, size * 3 / 5), null);
        return bitmap;
    }

    public static Bitmap modifyLogo(Bitmap background, Bitmap logo) {
        Bitmap result = background.copy(Bitmap.Config.ARGB_8888, true);
        // The inset is a tenth of the width on every side, vertical sides included, so a
        // 500px-wide background leaves a 50px border and the logo is stretched to fill the rest.
        int border = result.getWidth() / 10;
        new Canvas(result).drawBitmap(logo, null, new Rect(border, border, result.getWidth() - border, result.getHeight() - border), null);
        return result;
    }
}
