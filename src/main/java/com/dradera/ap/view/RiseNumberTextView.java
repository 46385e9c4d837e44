/*
 * Animates a TextView from 0 to a set number. withNumber picks the value and whether it prints as
 * an integer, and setDuration and setOnEnd configure the run. start runs a ValueAnimator that
 * rewrites the text each frame, then sets the exact final value and notifies the listener. The
 * setters only store fields, so they must be called before start.
 */
package com.dradera.ap.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.text.DecimalFormat;

/**
 * A number that rises from zero to its value when started: a float shows two decimals, an int
 * none.
 */
public class RiseNumberTextView extends TextView implements RiseNumberBase {

    /**
     * Told when the number has reached its value.
     */
    public interface EndListener {
        void onEndFinish();
    }

    /**
     * Held as a float even for ints; isInt only selects the display pattern.
     */
    private float number;
    private boolean isInt;
    /**
     * In milliseconds, 1500 unless changed.
     */
    private long duration = 1500;
    private EndListener endListener;

    public RiseNumberTextView(Context context) {
        super(context);
    }

    public RiseNumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public RiseNumberTextView withNumber(float number) {
        this.number = number;
        this.isInt = false;
        return this;
    }

    @Override
    public RiseNumberTextView withNumber(int number) {
        this.number = number;
        this.isInt = true;
        return this;
    }

    @Override
    public RiseNumberTextView setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    @Override
    public void setOnEnd(EndListener callback) {
        this.endListener = callback;
    }

    @Override
    public void start() {
        // Pattern "0" rounds to a whole number and "0.00" keeps two decimals; for example, 3.456
        // shows as 3 or 3.46.
        final DecimalFormat format = new DecimalFormat(isInt ? "0" : "0.00");
        ValueAnimator animator = ValueAnimator.ofFloat(0, number);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setText(format.format(animation.getAnimatedValue()));
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Writes the target once more so the text ends on it whatever the last frame
                // showed, also when the animation is cancelled.
                setText(format.format(number));
                if (endListener != null) {
                    endListener.onEndFinish();
                }
            }
        });
        animator.start();
    }
}
