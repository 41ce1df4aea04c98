/*
 * Stand-in for the jelly toggle library that no registry serves: a plain two-state switch drawn as
 * a track and a thumb, with only the members this app calls. It starts LEFT; a tap flips it and
 * tells the listener.
 */
package com.nightonke.jellytogglebutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class JellyToggleButton extends View {

    public interface OnStateChangeListener {
        void onStateChange(float process, State state, JellyToggleButton jtb);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private State state = State.LEFT;
    private OnStateChangeListener listener;

    public JellyToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void setOnStateChangeListener(OnStateChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean performClick() {
        state = state == State.LEFT ? State.RIGHT : State.LEFT;
        invalidate();
        if (listener != null) {
            listener.onStateChange(state == State.LEFT ? 0f : 1f, state, this);
        }
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float w = getWidth();
        paint.setColor(Color.LTGRAY);
        canvas.drawRoundRect(0, 0, w, h, h / 2, h / 2, paint);
        paint.setColor(state == State.LEFT ? Color.rgb(0, 121, 107) : Color.rgb(230, 81, 0));
        canvas.drawCircle(state == State.LEFT ? h / 2 : w - h / 2, h / 2, h / 2, paint);
    }
}
