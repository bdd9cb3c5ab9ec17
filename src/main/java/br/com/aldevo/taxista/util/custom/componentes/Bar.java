/*
 * Models a horizontal track split into equally spaced ticks, maps a thumb's x to the nearest tick,
 * and draws the track background and a percentage label at each tick. setTickCount changes only
 * the spacing and leaves the edges fixed. draw passes thumbX to drawOpcoesDesconto, which labels
 * the inner ticks in a loop and the right edge separately, optionally with captions. All labels
 * share textPain, so its colour and typeface are reset before each drawText.
 */
package br.com.aldevo.taxista.util.custom.componentes;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;

import br.com.aldevo.taxista.R;
import br.com.aldevo.taxista.util.Util;

class Bar {
    private final float mLeftX;
    private final float mRightX;
    private final float mY;
    private final float mTickStartY;
    private final float mTickEndY;
    private final Paint mPaint;
    private final float mTickHeight;
    private float mTickDistance;
    private int mNumSegments;
    Context context;
    private boolean useText;
    private Paint textPain = new Paint();
    private Paint backgroundPaint = new Paint();
    private final int height;
    private int textColorSelected;
    private int textColorUnselected;
    private Integer widthBar;
    /**
     * The first context only converts tickHeightDP to pixels; contextBackgroud is kept for colours
     * and sizes. numSegments counts ticks, so one fewer segment is stored: width 300 with 4 ticks
     * gives 3 segments 100px apart, and 1 tick makes the float division yield Infinity.
     */
    Bar(
        Context context, float mLeftX, float y, float width, int numSegments, float tickHeightDP,
        float mWeight, int mColor, int height, Context contextBackgroud,
        Integer widthBar) {
        this.context = contextBackgroud;
        this.height = height;
        this.widthBar =
            widthBar;
        this.mLeftX = mLeftX;
        this.mRightX = mLeftX + width;
        this.mY = y;
        this.mNumSegments = numSegments - 1;
        this.mTickDistance = width / mNumSegments;
        this.mTickHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, tickHeightDP,
                                                     context.getResources().getDisplayMetrics());
        this.mTickStartY = mY - mTickHeight / 2;
        this.mTickEndY = mY + mTickHeight / 2;
        this.mPaint = new Paint();
        this.mPaint.setColor(mColor);
        this.mPaint.setStrokeWidth(mWeight);
        this.mPaint.setAntiAlias(true);
        textPain.setColor(ContextCompat.getColor(contextBackgroud, R.color.azul_da_meia_noite));
        textPain.setAntiAlias(true);
        textPain.setTextSize(Util.getPxFromDP(contextBackgroud, 19.5f));
    }

    public void setUseText(boolean useText) {
        this.useText = useText;
    }

    public void setBarColor(int color) {
        this.mPaint.setColor(color);
    }

    public void setTextColorSelected(int textColorSelected) {
        this.textColorSelected = textColorSelected;
    }

    public void setTextColorUnselected(int textColorUnselected) {
        this.textColorUnselected = textColorUnselected;
    }

    void draw(Canvas canvas, float thumbX) {
        drawOpcoesDesconto(canvas,thumbX);
    }

    float getLeftX() {
        return mLeftX;
    }

    float getRightX() {
        return mRightX;
    }

    float getNearestTickCoordinate(Thumb thumb) {
        int nearestTickIndex = getNearestTickIndex(thumb);
        return mLeftX + nearestTickIndex * mTickDistance;
    }

    /**
     * Adding half a spacing before truncating rounds to the nearest tick: with mLeftX 0 and
     * spacing 100, x 149 gives 1.99, truncated to 1, while x 150 gives exactly 2, so a midpoint
     * goes right.
     */
    int getNearestTickIndex(Thumb thumb) {
        return (int) ((thumb.getX() - mLeftX + mTickDistance / 2f) / mTickDistance);
    }

    void setTickCount(int tickCount) {
        float width = mRightX - mLeftX;
        this.mNumSegments = tickCount - 1;
        this.mTickDistance = width / mNumSegments;
    }

    private void drawOpcoesDesconto(Canvas canvas, float thumbX) {
        String[] array = {"50% mais \n corridas", "2x mais \ncorridas", "3x mais \ncorridas"};
        for (int i = 0; i < mNumSegments; i++) {
            float x = i * mTickDistance + mLeftX;
            // Index 2 reads "20%" because "0%" is appended to the index; the right edge gets its
            // own label after the loop.
            String des = i == 0 ? "0%" : i + "0%";
            float widthText = textPain.measureText(des) / 2;
            // Placing the baseline half the text height below the view's centre centres the glyphs
            // vertically, before the 7.5dp lift in drawText.
            float heightText = (height / 2) + getBounds(textPain, des).height() / 2;
            // thumbX is compared with tick x positions, so it works as a horizontal coordinate. Ticks
            // up to 50px right of it use the selected colour; ticks within 50px on either side are
            // bold.
            if (x <= thumbX + 50) {
                textPain.setColor(textColorSelected);
            } else {
                textPain.setColor(textColorUnselected);
            }
            if ((thumbX - 50) < x && x < (thumbX + 50)) {
                textPain.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                textPain.setTypeface(Typeface.DEFAULT);
            }
            canvas.drawText(des, x - widthText, heightText - Util.getPxFromDP(context, 7.5f), textPain);
            // The first tick gets no caption, so caption i-1 belongs to tick i.
            if (i > 0) {
                escreverTextoAbaixoOpcaoDesconto(canvas, array[i - 1], x);
            }
        }
        // The loop stops one tick short of mRightX, so the right edge gets the same 50px colour
        // and bold rules here.
        if (mRightX <= thumbX + 50) {
            textPain.setColor(textColorSelected);
        } else {
            textPain.setColor(textColorUnselected);
        }
        if ((mRightX > thumbX - 50) && mRightX <= thumbX + 50) {
            textPain.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            textPain.setTypeface(Typeface.DEFAULT);
        }
        canvas.drawText("40%", mRightX - textPain.measureText("40%") / 2,
                (height / 2) + getBounds(textPain, "40%").height() / 2 - Util.getPxFromDP(context, 7.5f), textPain);
        escreverTextoAbaixoOpcaoDesconto(canvas, "Todas as \n corridas", mRightX);
    }

    /**
     * Draws nothing unless setUseText(true) was called; a StaticLayout is used so the line breaks
     * inside captions are honoured, which drawText would not do.
     */
    private void escreverTextoAbaixoOpcaoDesconto(Canvas canvas, String text, float x) {
        if (useText) {
            TextPaint textPaint = new TextPaint();
            textPaint.setTextSize(Util.getPxFromDP(context, 9.5f));
            textPaint.setAntiAlias(true);
            textPaint.setColor(ContextCompat.getColor(context, R.color.cinza));
            StaticLayout staticLayout =
                    new StaticLayout(text, textPaint, canvas.getWidth(), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
            canvas.save();
            // The caption is shifted left by a quarter of its single-line width and placed 23dp
            // below mY, inside a save/restore so later drawing keeps its coordinates.
            canvas.translate(x - textPaint.measureText(text) / 4, mY + Util.getPxFromDP(context, 23f));
            staticLayout.draw(canvas);
            canvas.restore();
        }
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Rect getBounds(Paint paint, String string) {
        Rect bounds = new Rect();
        paint.getTextBounds(string, 0, string.length(), bounds);
        return bounds;
    }

    /**
     * Paints the full track in mPaint's colour from 0.83dp to widthBar, spanning 27.5dp above to
     * 11.5dp below the vertical centre with 19.5dp corners; widthBar must be set, since unboxing a
     * null Integer throws.
     */
    public void drawRoundedRectangleBacground(Canvas canvas) {
        float left = Util.getPxFromDP(context, 0.83f);
        float top = (height / 2) - Util.getPxFromDP(context, 27.5f);
        float right = widthBar;
        float bottom = (height / 2) + Util.getPxFromDP(context, 11.5f);
        canvas.drawRoundRect(new RectF(left, top, right, bottom), Util.getPxFromDP(context, 19.5f),
                            Util.getPxFromDP(context, 19.5f), mPaint);
    }
}
