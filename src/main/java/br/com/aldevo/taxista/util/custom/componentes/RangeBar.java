/*
 * Draws a slider with TICK_COUNT stops and one thumb, built once the size is known. criarPartes
 * rebuilds Bar and ConnectingLine from the width and height, and places a Thumb at the x of index.
 * A touch moves the thumb freely, and moverPara keeps index at the nearest stop. Release snaps the
 * thumb to a stop. index is the state that setIndex and touch share. Each listener call from this
 * class passes 0 as the left index.
 */
package br.com.aldevo.taxista.util.custom.componentes;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import br.com.aldevo.taxista.R;
import br.com.aldevo.taxista.util.Util;

/**
 * The discount slider: five stops from 0% to 40% on a rounded bar, with one thumb. The part of
 * the bar up to the thumb is filled. Dragging moves the thumb; the listener hears each new stop
 * while dragging and the chosen stop on release, when the thumb snaps to it.
 */
public class RangeBar extends View {

    public interface OnRangeBarChangeListener {
        void onIndexChangeListener(RangeBar rangeBar, int leftThumbIndex, int rightThumbIndex);

        /**
         * The default body lets a listener that only follows the drag skip the release.
         */
        default void onReleaseChangeListener(int rightThumbIndex) {
        }
    }

    private static final int TICK_COUNT = 5;
    private static final float MARGEM_DP = 24f;

    private Bar bar;
    private ConnectingLine connectingLine;
    private Thumb thumb;
    /**
     * Holds a stop from 0 to 4 and starts at 0 until setIndex or a drag changes it.
     */
    private int index;
    private int textColorSelected;
    private int textColorUnselected;
    private int barColor;
    private int changeBarColor;
    private OnRangeBarChangeListener listener;

    public RangeBar(Context context) {
        this(context, null);
    }

    public RangeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        textColorSelected = ContextCompat.getColor(context, R.color.azul_da_meia_noite);
        textColorUnselected = ContextCompat.getColor(context, R.color.cinza);
        barColor = ContextCompat.getColor(context, R.color.md_grey_f6);
        changeBarColor = ContextCompat.getColor(context, R.color.primary_color);
    }

    public void setOnRangeBarChangeListener(OnRangeBarChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Moves the thumb to the stop (0 to 4); the listener hears it when the stop changes.
     */
    public void setIndex(int index) {
        // Out-of-range input is clamped: -2 gives 0, and 7 gives 4.
        int novo = Math.max(0, Math.min(TICK_COUNT - 1, index));
        boolean mudou = novo != this.index;
        this.index = novo;
        // Before the first layout there is no thumb yet. criarPartes will later place it at
        // xDoIndice(index), so the stop is kept.
        if (thumb != null) {
            thumb.setX(xDoIndice(novo));
        }
        invalidate();
        // The listener is not called when nothing changed, e.g. setIndex(0) on a fresh bar.
        if (mudou && listener != null) {
            listener.onIndexChangeListener(this, 0, novo);
        }
    }

    public void setTextColorSelected(int color) {
        textColorSelected = color;
        // Before layout, the colour is only stored and criarPartes applies it later.
        if (bar != null) {
            bar.setTextColorSelected(color);
        }
        invalidate();
    }

    /**
     * The colour of the filled part, up to the thumb.
     */
    public void setChangeBarColor(int color) {
        changeBarColor = color;
        if (getWidth() > 0) {
            // The ConnectingLine takes its colour only when built, so the parts are rebuilt.
            criarPartes(getWidth(), getHeight());
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        criarPartes(w, h);
    }

    private void criarPartes(int w, int h) {
        float margem = Util.getPxFromDP(getContext(), MARGEM_DP);
        bar = new Bar(getContext(), margem, h / 2f, w - 2 * margem, TICK_COUNT, 0f, 1f, barColor, h,
                getContext(), w);
        bar.setTextColorSelected(textColorSelected);
        bar.setTextColorUnselected(textColorUnselected);
        connectingLine = new ConnectingLine(getContext(), h / 2f, 1f, changeBarColor);
        // A thumb under a finger is kept, so a resize during a drag does not reset its position or
        // pressed state.
        if (thumb == null || !thumb.isPressed()) {
            thumb = new Thumb(xDoIndice(index));
        }
    }

    private float xDoIndice(int indice) {
        // Stops are evenly spaced. With leftX 72 and rightX 1008 the step is 234, so stop 2 sits
        // at 540.
        return bar.getLeftX() + indice * (bar.getRightX() - bar.getLeftX()) / (TICK_COUNT - 1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bar == null) {
            return;
        }
        // The layers are drawn in order: background, then the filled part up to the thumb, then
        // Bar.draw with the thumb's x.
        bar.drawRoundedRectangleBacground(canvas);
        connectingLine.draw(canvas, getHeight(), thumb, getContext());
        bar.draw(canvas, thumb.getX());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || bar == null) {
            return false;
        }
        // Dragging past either end holds the thumb at that end.
        float x = Math.max(bar.getLeftX(), Math.min(bar.getRightX(), event.getX()));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps scrolling parents from taking over the gesture once the finger is down.
                getParent().requestDisallowInterceptTouchEvent(true);
                thumb.setPressed(true);
                moverPara(x);
                return true;
            case MotionEvent.ACTION_MOVE:
                moverPara(x);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The last position is applied before the snap, so the release listener gets the
                // index that moverPara set from it.
                moverPara(x);
                thumb.setPressed(false);
                thumb.setX(bar.getNearestTickCoordinate(thumb));
                invalidate();
                if (listener != null) {
                    listener.onReleaseChangeListener(index);
                }
                return true;
            // Other actions, such as a second pointer, are not consumed.
            default:
                return false;
        }
    }

    private void moverPara(float x) {
        thumb.setX(x);
        int novo = bar.getNearestTickIndex(thumb);
        invalidate();
        // The listener fires only on entering a new stop, not for every pixel moved.
        if (novo != index) {
            index = novo;
            if (listener != null) {
                listener.onIndexChangeListener(this, 0, novo);
            }
        }
    }
}
