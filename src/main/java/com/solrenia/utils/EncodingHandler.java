/*
 * Turns a string into a 400 by 400 QR code bitmap using ZXing. The bit matrix is copied point by
 * point into black and white ARGB pixels, and an optional logo is scaled into a centred square
 * drawn on top.
 */
package com.solrenia.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

/**
 * 生成二维码图片（zxing），logo 不为空时画在中间
 */
public class EncodingHandler {
	private static final int SIZE = 400;

	public static Bitmap createBitmap(String content, Bitmap logo) throws WriterException {
		Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
		hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
		// Level H is the highest QR error correction, recovering about 30% of damage, so the code
		// can still be scanned with the logo covering its centre.
		hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
		BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, SIZE, SIZE, hints);
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// Row-major order: the index y * width + x matches setPixels with a stride of
				// width.
				pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		if (logo != null) {
			// The logo square is one fifth of the side; for a 400 px code that is 80 px, placed at
			// 160,160.
			int logoSize = width / 5;
			int left = (width - logoSize) / 2;
			int top = (height - logoSize) / 2;
			new Canvas(bitmap).drawBitmap(logo, null, new Rect(left, top, left + logoSize, top + logoSize), null);
		}
		return bitmap;
	}
}
