/*
 * Encodes text as a QR code with ZXing and paints it into a bitmap of the requested size. The
 * encoder produces a bit matrix at that size, which is unrolled into an array of black and white
 * pixels and copied into an ARGB bitmap. Empty input or an encoding failure returns null.
 */
package com.jalvador.util;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

public class QrCodeGenerator {

	public static Bitmap createQrBitmap(String content, int width, int height) {

		Bitmap bitmap = null;
		try {
			// 判断内容合法性
			if (content == null || "".equals(content)|| content.length() < 1) {
				return null;
			}
			// 生成二维矩阵,编码时指定大小,不要生成了图片以后再进行缩放,这样会模糊导致识别失败
			Hashtable hints = new Hashtable();
			// The UTF-8 hint lets non-ASCII text be encoded.
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
			BitMatrix matrix = new QRCodeWriter().encode(content,
					BarcodeFormat.QR_CODE, width, height,hints);
			
			// 二维矩阵转为一维像素数组
			int[] pixels = new int[width * height];

			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					if (matrix.get(x, y)) {
						// Row-major index: with width 200, the module at x 3, y 2 lands at 2*200+3
						// = 403. Set modules are opaque black, and the rest are opaque white.
						pixels[y * width + x] = 0xff000000;
					} else
						pixels[y * width + x] = 0xFFFFFFFF;
				}
			}

			bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		} catch (WriterException e) {
			e.printStackTrace();
		}

		return bitmap;
	}
}
