/*
 * Shows an integer between a minimum and a maximum as three labels, the value between its
 * predecessor and successor, and changes it by horizontal drags. The touch listener turns each
 * move event into one step through decreaseValue or increaseValue. Those methods enforce the
 * bounds, refresh all three labels and notify the listener. Callers should set the range with
 * setMinValue and setMaxValue before calling setValue, since setValue rejects any value outside
 * the range stored at that moment.
 */
package com.lanrivio.lanrivio.JavaCode;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class HorizontalNumberPicker extends HorizontalScrollView {
    private LinearLayout linearLayout;
    private TextView txtPrevious;
    private TextView txtValue;
    private TextView txtNext;
    private int minValue;
    private int maxValue;
    private int currentValue;
    private OnValueChangedListener onValueChangedListener;

    /**
     * This two-argument constructor is the one used when the view is inflated from XML.
     */
    public HorizontalNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);

        txtPrevious = new TextView(context);
        txtPrevious.setText("0");
        txtPrevious.setGravity(Gravity.CENTER);
        txtPrevious.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        txtPrevious.setPadding(dp(8), 0, dp(8), 0);

        txtValue = new TextView(context);
        txtValue.setText("0");
        txtValue.setGravity(Gravity.CENTER);
        txtValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        txtValue.setPadding(dp(8), 0, dp(8), 0);

        txtNext = new TextView(context);
        txtNext.setText("0");
        txtNext.setGravity(Gravity.CENTER);
        txtNext.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        txtNext.setPadding(dp(8), 0, dp(8), 0);

        linearLayout.addView(txtPrevious);
        linearLayout.addView(txtValue);
        linearLayout.addView(txtNext);

        addView(linearLayout);

        // Returning true consumes every touch, so HorizontalScrollView's own scrolling never runs.
        // Each move event changes the value by exactly one whatever the distance, so the step
        // speed follows the event rate. Dragging left (deltaX > 0) lowers the value, and dragging
        // right raises it.
        setOnTouchListener(new OnTouchListener() {
            private float lastX;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastX = event.getX();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float currentX = event.getX();
                        float deltaX = lastX - currentX;

                        if (deltaX > 0) {
                            decreaseValue();
                        } else if (deltaX < 0) {
                            increaseValue();
                        }

                        lastX = currentX;
                        break;
                }
                return true;
            }
        });
    }

    private void decreaseValue() {
        if (currentValue > minValue) {
            currentValue--;
            txtValue.setText(String.valueOf(currentValue));
            txtPrevious.setText(String.valueOf(currentValue - 1));
            txtNext.setText(String.valueOf(currentValue + 1));

            if (onValueChangedListener != null) {
                onValueChangedListener.onValueChanged(currentValue);
            }
        }
    }

    private void increaseValue() {
        if (currentValue < maxValue) {
            currentValue++;
            txtValue.setText(String.valueOf(currentValue));
            txtPrevious.setText(String.valueOf(currentValue - 1));
            txtNext.setText(String.valueOf(currentValue + 1));

            if (onValueChangedListener != null) {
                onValueChangedListener.onValueChanged(currentValue);
            }
        }
    }

    /**
     * Also resets the current value to the new minimum, so calling it after setValue discards that
     * value.
     */
    public void setMinValue(int minValue) {
        this.minValue = minValue;
        currentValue = minValue;
        txtValue.setText(String.valueOf(currentValue));
        txtPrevious.setText(String.valueOf(currentValue - 1));
        txtNext.setText(String.valueOf(currentValue + 1));
    }

    /**
     * Does not clamp the current value: a value already above the new maximum stays until the next
     * step, and increaseValue then refuses to go higher.
     */
    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        txtNext.setText(String.valueOf(currentValue + 1));
    }

    public int getValue() {
        return currentValue;
    }

    /**
     * Out-of-range values are ignored silently, and unlike the drag path this does not notify the
     * listener. Before setMaxValue runs, maxValue is still 0, so setValue(5) does nothing.
     */
    public void setValue(int value) {
        if (value >= minValue && value <= maxValue) {
            currentValue = value;
            txtValue.setText(String.valueOf(currentValue));
            txtPrevious.setText(String.valueOf(currentValue - 1));
            txtNext.setText(String.valueOf(currentValue + 1));
        }
    }

    public void setOnValueChangedListener(OnValueChangedListener listener) {
        this.onValueChangedListener = listener;
    }

    public interface OnValueChangedListener {
        void onValueChanged(int newValue);
    }

    /**
     * Converts dp to pixels by screen density and truncates: at density 2.75, dp(8) gives 22.
     */
    private int dp(int dp) {
        return (int) (dp * getContext().getResources().getDisplayMetrics().density);
    }
}
