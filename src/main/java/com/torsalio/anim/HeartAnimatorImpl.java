package com.torsalio.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import com.torsalio.widget.PlayWidget.TCHeartLayout;
import com.torsalio.widget.PlayWidget.TCHeartView;

import java.util.ArrayList;
import java.util.List;

/**
 * Moves each heart along its curve with a value animator, growing in at the start and fading
 * out, and removes it from the layout at the end.
 */
public class HeartAnimatorImpl extends HeartAnimator {

    private List<ValueAnimator> running = new ArrayList<ValueAnimator>();

    public HeartAnimatorImpl(Config config) {
        super(config);
    }

    @Override
    public void addHeart(final TCHeartView child, final TCHeartLayout parent) {
        parent.addView(child, new ViewGroup.LayoutParams(config.heartWidth, config.heartHeight));
        Path path = createPath(parent);
        final PathMeasure pathMeasure = new PathMeasure(path, false);
        final float length = pathMeasure.getLength();
        final float[] pos = new float[2];
        final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(config.animDuration);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (Float) animation.getAnimatedValue();
                pathMeasure.getPosTan(length * fraction, pos, null);
                child.setX(pos[0]);
                child.setY(pos[1]);
                float scale = fraction < 0.1f ? 0.3f + fraction * 7f : 1f;
                child.setScaleX(scale);
                child.setScaleY(scale);
                child.setAlpha(1f - fraction);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                running.remove(animator);
                parent.removeView(child);
            }
        });
        running.add(animator);
        animator.start();
    }

    @Override
    public void clear() {
        for (ValueAnimator animator : new ArrayList<ValueAnimator>(running)) {
            animator.cancel();
        }
        running.clear();
    }
}
