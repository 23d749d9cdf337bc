/*
 * Hosts floating heart animations. The constructor inflates a layout into itself, decodes nine
 * heart images into bitmaps and drawables, then builds a HeartAnimator from the HeartLayout styled
 * attributes and the computed sizes. addHearts creates one TCHeartView per requested heart with a
 * randomly chosen drawable and hands it to the animator, with this layout as parent. reset clears
 * the animator and rebuilds it, which also shifts currentHeight again.
 */
package com.torsalio.widget.PlayWidget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.torsalio.anim.HeartAnimator;
import com.torsalio.anim.HeartAnimatorImpl;
import com.torsalio.tgw.R;

import java.util.Random;

public class TCHeartLayout extends RelativeLayout {


    private Context context;
    private AttributeSet attrs;
    private int currentWidth  ;                         // 目前回走路线的宽
    private int currentHeight  ;                  // 目前回走路线的高
    private int defStyleAttr = 0;

    private int baseWidth   ;                          // 正常图片的宽
    private int baseHeight  ;                   // 正常图片的高

    private BitmapDrawable[] heartBitmapDrawables;
    private int maxOffset   ;                          // 回走路线的最大偏移量
    private Random random = new Random();
    private static int[] heartResIds = new int[]{R.drawable.heart0, R.drawable.heart1, R.drawable.heart2, R.drawable.heart3,
            R.drawable.heart4, R.drawable.heart5, R.drawable.heart6, R.drawable.heart7, R.drawable.heart8};
    private static Drawable[] heartDrawables;
    private Bitmap[] heartBitmaps;

    private HeartAnimator heartAnimator;


    public TCHeartLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.attrs = attrs;

        // initSize must run before loadAttributes, which reads the widths and heights it sets.
        initSize(context);
        loadDrawables();
        loadAttributes(attrs, defStyleAttr);
    }

    /**
     * 代码宽高设置
     */
    private void initSize(Context context) {
        LayoutInflater.from(context).inflate(R.layout.play_layout_periscope, this);
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_like_png);
        // The base size is a fixed 25 dp square, not the size of the decoded icon.
        baseWidth = dpToPx(getContext(), 25);
        baseHeight = dpToPx(getContext(), 25);
        currentWidth = baseWidth;
        currentHeight = baseHeight;
        bitmap.recycle();
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel: 25 dp at density 2.75 gives 68.75
     * + 0.5 = 69.25, so 69 px.
     */
    public static int dpToPx(Context context, float value) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (value * scale + 0.5f);
    }

    /**
     * Uses scaledDensity, so the result also follows the user's font scale.
     */
    private static int spToPx(Context context, float value) {
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (value * scale + 0.5f);
    }

    private void loadAttributes(AttributeSet attrs, int defStyleAttr) {
        // 获取自定义属性，给自定义控件成员变量赋值
        final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.HeartLayout, defStyleAttr, 0);

        maxOffset = TCHeartLayout.dpToPx(getContext(), 70);

        // Each call moves currentHeight 10 px toward zero. At density 2 the base is 50 px and
        // maxOffset 140 px, so construction leaves 40 and each reset lowers it by 10. Once it
        // reaches 0 it alternates between -10 and 0. Only a value outside ±maxOffset is reset to
        // maxOffset.
        if (currentHeight <= maxOffset && currentHeight >= 0) {

            currentHeight -= 10;
        } else if (currentHeight >= -maxOffset && currentHeight <= 0) {

            currentHeight += 10;
        } else {

            currentHeight = maxOffset;
        }


        // 初始化心动画
        heartAnimator = new HeartAnimatorImpl(HeartAnimator.Factory.create(
                a, maxOffset, currentWidth, currentHeight, baseHeight, baseWidth));

        // The styled attributes are released once the factory call has returned.
        a.recycle();
    }

    @Override
    public void clearAnimation() {
        // Stops every child's view animation and then detaches every child, so the layout is empty
        // afterwards.
        for (int i = 0, z = getChildCount(); i < z; i++) {
            View v = getChildAt(i);
            v.clearAnimation();
        }

        removeAllViews();
    }

    /**
     * Replaces both arrays. Index i of each holds the image for heartResIds[i].
     */
    public void loadBitmaps() {
        heartBitmaps = new Bitmap[heartResIds.length];
        heartBitmapDrawables = new BitmapDrawable[heartResIds.length];

        for (int i = 0; i < heartResIds.length; i++) {
            heartBitmaps[i] = BitmapFactory.decodeResource(getResources(), heartResIds[i]);
            heartBitmapDrawables[i] = new BitmapDrawable(getResources(), heartBitmaps[i]);
        }
    }

    private void loadDrawables() {
        int length = heartResIds.length;

        // heartDrawables is static, so each new layout overwrites the array shared by all
        // instances.
        heartDrawables = new Drawable[length];
        for (int i = 0; i < length; i++) {
            heartDrawables[i] = getResources().getDrawable(heartResIds[i]);
        }
        loadBitmaps();
    }

    /**
     * 添加心到布局中
     *
     */
    public void addHearts(int count) {
        // A count of zero or less adds no hearts.
        int i = 0;
        while (count > i) {
            i++;
            TCHeartView img = new TCHeartView(getContext());
            // nextInt(length) picks an index from 0 to length - 1, so each heart image is equally
            // likely.
            img.setDrawable(heartBitmapDrawables[random.nextInt(heartBitmapDrawables.length)]);
            heartAnimator.addHeart(img, this);
        }
    }

    public void reset() {
        heartAnimator.clear();
        loadAttributes(attrs, defStyleAttr);
    }
}
