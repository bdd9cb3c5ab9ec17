package br.com.aldevo.taxista.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The file path of a picked image. A content Uri without a readable file behind it is copied
 * into the cache folder. Null when the image can't be read.
 */
public class ImageFilePath {

	public static String getPath(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		if (ContentResolver.SCHEME_FILE.equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		String caminho = caminhoNaGaleria(context, uri);
		if (caminho != null && new File(caminho).canRead()) {
			return caminho;
		}
		File copia = new File(context.getCacheDir(), "imagem_" + System.currentTimeMillis() + ".jpg");
		try (InputStream entrada = context.getContentResolver().openInputStream(uri);
			 OutputStream saida = new FileOutputStream(copia)) {
			if (entrada == null) {
				return null;
			}
			byte[] buffer = new byte[8192];
			int lidos;
			while ((lidos = entrada.read(buffer)) != -1) {
				saida.write(buffer, 0, lidos);
			}
			return copia.getAbsolutePath();
		} catch (IOException | SecurityException e) {
			return null;
		}
	}

	private static String caminhoNaGaleria(Context context, Uri uri) {
		String[] colunas = {MediaStore.Images.Media.DATA};
		try (Cursor cursor = context.getContentResolver().query(uri, colunas, null, null, null)) {
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getString(cursor.getColumnIndexOrThrow(colunas[0]));
			}
		} catch (RuntimeException e) {
			// A provider without the DATA column: the image is copied instead.
		}
		return null;
	}
}
