/*
 * Draws the filled part of the track as a rounded rectangle from the left edge to the left thumb's
 * x, using the same 0.83dp left edge, vertical bounds and 19.5dp corners as Bar's background so it
 * lies exactly over it.
 */
package br.com.aldevo.taxista.util.custom.componentes;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.TypedValue;

import br.com.aldevo.taxista.util.Util;

class ConnectingLine {

    private final float mConnectingLineWeight;

    private final Paint mPaint;

    private final float mY;

    ConnectingLine(Context context, float y, float mWeight, int mColor) {
        // The weight arrives in dp and is stored in pixels.
        mConnectingLineWeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                                                          mWeight, context.getResources().getDisplayMetrics());
        mPaint = new Paint();
        mPaint.setColor(mColor);
        mPaint.setStrokeWidth(mConnectingLineWeight);
        mPaint.setAntiAlias(true);
        mY = y;
    }

    void draw(Canvas canvas, int height, Thumb leftThumb, Context context) {
        mPaint.setStrokeWidth(60F);
        canvas.drawRoundRect(new RectF(Util.getPxFromDP(context, 0.83f), (height / 2) - Util.getPxFromDP(context, 27.5f),
                            leftThumb.getX(), (height / 2) + Util.getPxFromDP(context, 11.5f)),
                            Util.getPxFromDP(context, 19.5f), Util.getPxFromDP(context, 19.5f), mPaint);
    }
}
