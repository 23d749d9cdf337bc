/*
 * TextView counterpart of PopupButton: a click drops a PopupWindow down below the view, which
 * shows a pressed background and right-hand icon while the window is up. Construction reads the
 * styleable ids and applies the normal look; setPopupView or showPopupWithWidth decides the window
 * width and installs the click handler; onDismiss returns the normal look and calls onHide.
 */
package com.torsalio.popwindows;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torsalio.tgw.R;

public class PopupTextView extends TextView implements PopupWindow.OnDismissListener {
    private PopupWindow popupWindow;

    /**
     * Ids read from the popupButton styleable, the same one PopupButton uses; -1 marks an absent
     * attribute and leaves that part of the view untouched.
     */
    private int normalBackgroundRes, pressedBackgroundRes, normalIconRes,
            pressedIconRes;
    private int screenWidth, screenHeight, paddingTop, paddingLeft,
            paddingRight, paddingBottom;
    /**
     * Kept to build the popup's container layout when the first click arrives.
     */
    private Context context;

    private VisibilityListener listener;

    /**
     * Without attributes, no entry is found, so all resource ids are -1 and no style is applied.
     */
    public PopupTextView(Context context) {
        super(context);

        this.context = context;

        readAttributes(context, null);
        initState(context);
    }

    public PopupTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        readAttributes(context, attrs);
        initState(context);
    }

    public PopupTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.context = context;

        readAttributes(context, attrs);
        initState(context);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // Resource ids are taken by position: normal background 0, normal icon 1, pressed
        // background 2, pressed icon 3.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.popupButton);
        normalBackgroundRes = a.getResourceId(0, -1);
        pressedBackgroundRes = a.getResourceId(2, -1);

        normalIconRes = a.getResourceId(1, -1);
        pressedIconRes = a.getResourceId(3, -1);
        a.recycle();
    }

    private void initState(Context context) {
        // Captured before any background is applied, because a background drawable with its own
        // padding would otherwise override these values.
        paddingTop = getPaddingTop();
        paddingLeft = getPaddingLeft();
        paddingRight = getPaddingRight();
        paddingBottom = getPaddingBottom();

        applyNormalStyle();

        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        // Measured once at construction; a later rotation does not change the width used by
        // setPopupView.
        screenWidth = wm.getDefaultDisplay().getWidth();
        screenHeight = wm.getDefaultDisplay().getHeight();
    }

    public void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing())
            popupWindow.dismiss();
    }

    /**
     * A null listener is allowed; every callback site checks for it.
     */
    public void setListener(VisibilityListener listener) {
        this.listener = listener;
    }

    public void setPopupView(final View popupView) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lazy build: the first click creates the window around popupView, and every later
                // click reuses it regardless of later setPopupView calls.
                if (popupWindow == null) {
                    LinearLayout layout = new LinearLayout(context);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            screenWidth, LinearLayout.LayoutParams.WRAP_CONTENT);

                    popupView.setLayoutParams(layoutParams);
                    layout.addView(popupView);
                    layout.setBackgroundColor(Color.WHITE);
                    popupWindow = new PopupWindow(layout,
                            screenWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
                    popupWindow.setFocusable(true);
                    // A background drawable and outside-touchable are set so a touch outside the
                    // window dismisses it.
                    popupWindow.setBackgroundDrawable(new BitmapDrawable());
                    popupWindow.setOutsideTouchable(true);
                    popupWindow.setOnDismissListener(PopupTextView.this);

                    layout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupWindow.dismiss();
                        }
                    });
                }

                // onShow fires on every click that opens the window, before the pressed look is
                // applied.
                if (listener != null)
                    listener.onShow();

                applyPressedStyle();
                popupWindow.showAsDropDown(PopupTextView.this);
            }
        });
    }

    /**
     * width is in pixels and sizes both content and window. Because the window field is shared
     * with setPopupView, the width only matters if this handler builds the window; a click after
     * setPopupView already built a screen-wide window keeps that width even after
     * showPopupWithWidth(v, 400).
     */
    public void showPopupWithWidth(final View popupView, final int width) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow == null) {
                    LinearLayout layout = new LinearLayout(context);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            width, LinearLayout.LayoutParams.WRAP_CONTENT);

                    popupView.setLayoutParams(layoutParams);
                    layout.addView(popupView);
                    layout.setBackgroundColor(Color.WHITE);
                    popupWindow = new PopupWindow(layout, width,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    popupWindow.setFocusable(true);
                    popupWindow.setBackgroundDrawable(new BitmapDrawable());
                    popupWindow.setOutsideTouchable(true);
                    popupWindow.setOnDismissListener(PopupTextView.this);

                    layout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupWindow.dismiss();
                        }
                    });
                }

                if (listener != null)
                    listener.onShow();

                applyPressedStyle();
                popupWindow.showAsDropDown(PopupTextView.this);
            }
        });
    }

    private void applyPressedStyle() {
        // Each half of the style is optional: a missing pressed background keeps the current one,
        // a missing pressed icon keeps the current drawable.
        if (pressedBackgroundRes != -1) {
            setBackgroundResource(pressedBackgroundRes);
            setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        }

        if (pressedIconRes != -1) {
            // Bounds come from the drawable's minimum width and height, because
            // setCompoundDrawables would otherwise draw it at zero size; the icon sits to the
            // right of the text.
            Drawable selectedMenu = getResources().getDrawable(pressedIconRes);
            int padding = selectedMenu.getMinimumWidth();
            selectedMenu.setBounds(0, 0, padding,
                    selectedMenu.getMinimumHeight());
            setCompoundDrawables(null, null, selectedMenu, null);
        }
    }

    private void applyNormalStyle() {
        if (normalBackgroundRes != -1) {
            setBackgroundResource(normalBackgroundRes);
            setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        }

        if (normalIconRes != -1) {
            Drawable selectedMenu = getResources().getDrawable(normalIconRes);
            int padding = selectedMenu.getMinimumWidth();
            selectedMenu.setBounds(0, 0, padding,
                    selectedMenu.getMinimumHeight());
            setCompoundDrawables(null, null, selectedMenu, null);
        }
    }

    @Override
    public void onDismiss() {
        applyNormalStyle();

        if (listener != null)
            listener.onHide();
    }

}
