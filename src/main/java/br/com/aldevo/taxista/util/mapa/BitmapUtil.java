package br.com.aldevo.taxista.util.mapa;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.util.Base64;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;

/**
 * Photos as the server takes them (JPEG in a base64 data URI) and the bitmaps the screens show.
 */
public class BitmapUtil {

	private static final String PREFIXO_JPEG = "data:image/jpeg;base64,";

	public static Bitmap loadBitmap(int resId, Resources resources) {
		return BitmapFactory.decodeResource(resources, resId);
	}

	/**
	 * Throws ClassCastException when the view does not show a bitmap.
	 */
	public static String bitmapToBase64(ImageView imageView) {
		return bitmapToBase64(((BitmapDrawable) imageView.getDrawable()).getBitmap());
	}

	public static String bitmapToBase64(Bitmap bitmap) {
		ByteArrayOutputStream saida = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, saida);
		return PREFIXO_JPEG + Base64.encodeToString(saida.toByteArray(), Base64.NO_WRAP);
	}

	/**
	 * Turns the view's picture 90 degrees clockwise; false when it shows no bitmap.
	 */
	public static boolean rotacionarImagem(ImageView imageView) {
		if (!(imageView.getDrawable() instanceof BitmapDrawable)) {
			return false;
		}
		Bitmap bitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
		Matrix matrix = new Matrix();
		matrix.postRotate(90);
		imageView.setImageBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
		return true;
	}
}
