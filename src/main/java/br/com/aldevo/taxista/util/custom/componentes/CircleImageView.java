/*
 * Supplies an oval mask bitmap: an opaque black oval, inset 3dp on each side, drawn on a
 * transparent ARGB_8888 bitmap of the given size.
 */
package br.com.aldevo.taxista.util.custom.componentes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import br.com.aldevo.taxista.util.Util;

public class CircleImageView extends BaseImageView{

	public CircleImageView(Context context) {
		super(context);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public static Bitmap getBitmap(int widthView, int heightView){

		Bitmap output = Bitmap.createBitmap(widthView, heightView, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		// Draw shape for mask
		final int color = 0xff000000;
		final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(color);
		float marginSize = Util.convertDpToPixel(3.0f);
		canvas.drawOval(new RectF(marginSize, marginSize, widthView-marginSize, heightView-marginSize), paint);
		return output;
	}

	@Override
	public Bitmap getBitmap() {
		// Builds the mask at the view's current size; before layout that size is zero, which
		// Bitmap.createBitmap rejects with an exception.
		return getBitmap(this.getWidth(), this.getHeight());
	}
}
