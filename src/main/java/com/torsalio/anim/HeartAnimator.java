package com.torsalio.anim;

import android.content.res.TypedArray;
import android.graphics.Path;
import android.view.View;
import android.view.ViewGroup;

import com.torsalio.widget.PlayWidget.TCHeartLayout;
import com.torsalio.widget.PlayWidget.TCHeartView;
import com.torsalio.tgw.R;

import java.util.Random;

/**
 * Floats hearts up a live room: each heart rises from near the bottom along a random curve and
 * fades out. The sizes come from the HeartLayout attributes, with the layout's sizes as defaults.
 */
public abstract class HeartAnimator {

    protected final Config config;
    protected final Random random = new Random();

    public HeartAnimator(Config config) {
        this.config = config;
    }

    /**
     * A random curve from the start point up to animLength above it.
     */
    protected Path createPath(View parent) {
        int x = (parent.getWidth() - config.heartWidth) / 2 - config.initX / 2;
        int y = parent.getHeight() - config.initY - config.heartHeight;
        int factor = config.bezierFactor <= 0 ? 1 : config.bezierFactor;
        int length = config.animLength + random.nextInt(config.animLengthRand + 1);
        int x1 = x + random.nextInt(config.xRand + 1) - config.xRand / 2;
        int x2 = x + random.nextInt(config.xRand + 1) - config.xRand / 2;
        int y1 = y - length / factor;
        int y2 = y - length;
        Path path = new Path();
        path.moveTo(x, y);
        path.cubicTo(x + config.xPointFactor, y1, x1, y1, x2, y2);
        return path;
    }

    public abstract void addHeart(TCHeartView child, TCHeartLayout parent);

    public abstract void clear();

    public static class Config {
        public int initX;
        public int initY;
        public int xRand;
        public int animLengthRand;
        public int bezierFactor;
        public int xPointFactor;
        public int animLength;
        public int heartWidth;
        public int heartHeight;
        public int animDuration;
    }

    public static class Factory {

        public static Config create(TypedArray a, int xRand, int initX, int initY, int heartHeight, int heartWidth) {
            float density = a.getResources().getDisplayMetrics().density;
            Config config = new Config();
            config.initX = a.getDimensionPixelOffset(R.styleable.HeartLayout_heartInitX, initX);
            config.initY = a.getDimensionPixelOffset(R.styleable.HeartLayout_heartInitY, initY);
            config.xRand = a.getDimensionPixelOffset(R.styleable.HeartLayout_heartXRand, xRand);
            config.animLength = a.getDimensionPixelOffset(R.styleable.HeartLayout_heartAnimLength, (int) (300 * density));
            config.animLengthRand = a.getDimensionPixelOffset(R.styleable.HeartLayout_heartAnimLengthRand, (int) (50 * density));
            config.bezierFactor = a.getInteger(R.styleable.HeartLayout_heartBezierFactor, 6);
            config.xPointFactor = a.getDimensionPixelOffset(R.styleable.HeartLayout_heartXPointFactor, (int) (30 * density));
            config.animDuration = a.getInteger(R.styleable.HeartLayout_heartAnimDuration, 3000);
            config.heartWidth = heartWidth;
            config.heartHeight = heartHeight;
            return config;
        }
    }
}
