package br.com.aldevo.taxista.util.custom.componentes;

/**
 * The slider's thumb: where it stands on the bar, in pixels of the slider's canvas, and whether a
 * finger is dragging it. The connecting line is drawn up to it.
 */
class Thumb {

    private float x;
    private boolean pressed;

    Thumb(float x) {
        this.x = x;
    }

    float getX() {
        return x;
    }

    void setX(float x) {
        this.x = x;
    }

    boolean isPressed() {
        return pressed;
    }

    void setPressed(boolean pressed) {
        this.pressed = pressed;
    }
}
