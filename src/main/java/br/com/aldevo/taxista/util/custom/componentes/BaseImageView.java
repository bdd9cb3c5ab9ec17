/*
 * Draws the ImageView's picture into an offscreen layer, then draws the subclass's mask bitmap
 * over it with DST_IN. Only picture pixels under opaque mask pixels survive.
 */
package br.com.aldevo.taxista.util.custom.componentes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose picture shows only where the mask of getBitmap() is opaque, e.g. a circle.
 */
public abstract class BaseImageView extends ImageView {

	private final Paint paintMascara = new Paint(Paint.ANTI_ALIAS_FLAG);

	public BaseImageView(Context context) {
		this(context, null);
	}

	public BaseImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BaseImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// DST_IN keeps the picture already drawn, scaled by the mask's alpha. Transparent mask
		// pixels erase it.
		paintMascara.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
	}

	/**
	 * The mask, the size of the view.
	 */
	public abstract Bitmap getBitmap();

	@Override
	protected void onDraw(Canvas canvas) {
		// A view that is not laid out yet has nothing to mask.
		if (getWidth() == 0 || getHeight() == 0) {
			return;
		}
		// The layer confines the mask to the view's own pixels, so whatever the parent drew
		// beneath is not erased.
		int camada = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
		super.onDraw(canvas);
		canvas.drawBitmap(getBitmap(), 0, 0, paintMascara);
		canvas.restoreToCount(camada);
	}
}
