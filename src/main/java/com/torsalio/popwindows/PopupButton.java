/*
 * Button that opens a drop-down PopupWindow below itself on click and switches between a normal
 * and a pressed look while the window is open. readAttributes loads up to four resource ids,
 * initState saves the padding and applies the normal look, and setPopupView or showPopupWithWidth
 * installs the click handler that builds the window once and shows it. Dismissal, by outside
 * touch, a tap on the popup or dismissPopup, reaches onDismiss, which restores the normal look and
 * notifies the VisibilityListener.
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.torsalio.tgw.R;

public class PopupButton extends Button implements PopupWindow.OnDismissListener {
    private PopupWindow popupWindow;

    /**
     * Resource ids from the popupButton styleable; -1 means the attribute was absent and that part
     * of the style is skipped.
     */
    private int normalBackgroundRes, pressedBackgroundRes, normalIconRes,
            pressedIconRes;
    /**
     * The view's own padding captured at construction, reapplied after each background change.
     */
    private int screenWidth, screenHeight, paddingTop, paddingLeft,
            paddingRight, paddingBottom;
    private Context context;

    private VisibilityListener listener;

    /**
     * Without attributes, no entry is found, so all resource ids are -1 and no style is applied.
     */
    public PopupButton(Context context) {
        super(context);

        this.context = context;

        readAttributes(context, null);
        initState(context);
    }

    public PopupButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        readAttributes(context, attrs);
        initState(context);
    }

    public PopupButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.context = context;

        readAttributes(context, attrs);
        initState(context);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // Indices: 0 normal background, 1 normal icon, 2 pressed background, 3 pressed icon. The
        // array is recycled once read.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.popupButton);
        normalBackgroundRes = a.getResourceId(0, -1);
        pressedBackgroundRes = a.getResourceId(2, -1);

        normalIconRes = a.getResourceId(1, -1);
        pressedIconRes = a.getResourceId(3, -1);
        a.recycle();
    }

    private void initState(Context context) {
        // Padding is saved before applyNormalStyle because setting a background drawable can
        // replace the view's padding with the drawable's own.
        paddingTop = getPaddingTop();
        paddingLeft = getPaddingLeft();
        paddingRight = getPaddingRight();
        paddingBottom = getPaddingBottom();

        applyNormalStyle();

        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        // Display size is read once; setPopupView uses the width for both the window and its
        // content.
        screenWidth = wm.getDefaultDisplay().getWidth();
        screenHeight = wm.getDefaultDisplay().getHeight();
    }

    /**
     * Does nothing before the first click has built the window or when it is already hidden;
     * otherwise the dismissal triggers onDismiss.
     */
    public void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing())
            popupWindow.dismiss();
    }

    public void setListener(VisibilityListener listener) {
        this.listener = listener;
    }

    public void setPopupView(final View popupView) {
        // Replaces any click listener, including one set by showPopupWithWidth. The window is
        // built on the first click only, so later calls with a different view keep showing the
        // first one.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow == null) {
                    LinearLayout layout = new LinearLayout(context);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            screenWidth, LinearLayout.LayoutParams.WRAP_CONTENT);

                    popupView.setLayoutParams(layoutParams);
                    layout.addView(popupView);
                    layout.setBackgroundColor(Color.WHITE);
                    popupWindow = new PopupWindow(layout,
                            screenWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // Focusable plus a non-null background and outside-touchable lets a touch
                    // outside the window close it.
                    popupWindow.setFocusable(true);
                    popupWindow.setBackgroundDrawable(new BitmapDrawable());
                    popupWindow.setOutsideTouchable(true);
                    popupWindow.setOnDismissListener(PopupButton.this);

                    // A tap on the popup's container, outside any child that consumes the click,
                    // closes the window.
                    layout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupWindow.dismiss();
                        }
                    });
                }

                // Order on each open: listener told first, then the pressed look, then the window
                // drops down anchored to this button.
                if (listener != null)
                    listener.onShow();

                applyPressedStyle();
                popupWindow.showAsDropDown(PopupButton.this);
            }
        });
    }

    /**
     * Same flow as setPopupView with a caller-given width in pixels for both content and window;
     * it shares the same window field, so whichever handler builds it first fixes its width.
     * Example: setPopupView then showPopupWithWidth(v, 300) before any click builds a 300-pixel
     * window on the first click.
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
                    popupWindow.setOnDismissListener(PopupButton.this);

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
                popupWindow.showAsDropDown(PopupButton.this);
            }
        });
    }

    private void applyPressedStyle() {
        if (pressedBackgroundRes != -1) {
            setBackgroundResource(pressedBackgroundRes);
            setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        }

        // The icon goes on the right; setCompoundDrawables needs explicit bounds, so they are set
        // from the drawable's minimum width and height.
        if (pressedIconRes != -1) {
            Drawable selectedMenu = getResources().getDrawable(pressedIconRes);
            int padding = selectedMenu.getMinimumWidth();
            selectedMenu.setBounds(0, 0, padding,
                    selectedMenu.getMinimumHeight());
            setCompoundDrawables(null, null, selectedMenu, null);
        }
    }

    private void applyNormalStyle() {
        // Mirrors applyPressedStyle with the normal ids; it runs at construction and on every
        // dismissal.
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
