/*
 * Draws the round photo of CircleImageView, then strokes a ring on top of it, centred in the view,
 * in a colour that setBorderColor can change.
 */
package br.com.aldevo.taxista.util.custom.componentes;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import br.com.aldevo.taxista.util.Util;

/**
 * A round photo (CircleImageView) with a ring in the border colour around it; white until set.
 */
public class CircularImageView extends CircleImageView {

	private final Paint paintBorda = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CircularImageView(Context context) {
		this(context, null);
	}

	public CircularImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircularImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		paintBorda.setStyle(Paint.Style.STROKE);
		// The stroke is centred on the circle path, so half of this width lies outside the radius
		// computed in onDraw.
		paintBorda.setStrokeWidth(Util.convertDpToPixel(3.0f));
		paintBorda.setColor(Color.WHITE);
	}

	public void setBorderColor(int color) {
		paintBorda.setColor(color);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The ring is drawn after the photo so that it covers the photo's edge.
		super.onDraw(canvas);
		// Subtracting the full stroke width keeps the ring inside the view. For example, a 100x120
		// view with a 9-pixel stroke gives a radius of 45.5, so the outer edge reaches exactly 50.
		float raio = (Math.min(getWidth(), getHeight()) - paintBorda.getStrokeWidth()) / 2f;
		canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, raio, paintBorda);
	}
}
