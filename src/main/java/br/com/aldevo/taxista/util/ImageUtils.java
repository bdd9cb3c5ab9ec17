package br.com.aldevo.taxista.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Reads a photo file scaled down: to send (longest side at most 1024 px) or to show (512 px).
 */
public class ImageUtils {

	private static final int LADO_ENVIO = 1024;
	private static final int LADO_EXIBICAO = 512;

	/**
	 * Null when the file can't be read as an image.
	 */
	public static Bitmap resizeImage(String path) {
		return ler(path, LADO_ENVIO);
	}

	public static Bitmap bitmapForDisplay(String path) {
		return ler(path, LADO_EXIBICAO);
	}

	private static Bitmap ler(String path, int ladoMaximo) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int amostra = 1;
		// Halving while the result still covers ladoMaximo keeps the decode small.
		while (Math.max(options.outWidth, options.outHeight) / (amostra * 2) >= ladoMaximo) {
			amostra *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = amostra;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null) {
			return null;
		}
		float escala = (float) ladoMaximo / Math.max(bitmap.getWidth(), bitmap.getHeight());
		if (escala >= 1) {
			return bitmap;
		}
		return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * escala),
				Math.round(bitmap.getHeight() * escala), true);
	}
}
