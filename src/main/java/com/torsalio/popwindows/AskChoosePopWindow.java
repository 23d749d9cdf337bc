/*
 * Shows a drop-down popup as wide as the screen, holding a layout with three option rows whose
 * views are looked up once when the window is built. The window is focusable and touchable and
 * accepts outside touches. Content loading waits for the first showAt call, which runs loadContent
 * once and then shows the popup directly below the anchor with no offset.
 */
package com.torsalio.popwindows;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.torsalio.tgw.R;
import com.torsalio.utils.DensityUtils;

public class AskChoosePopWindow extends PopupWindow {
    /**
     * Cleared by prepareContent, so later showAt calls skip loadContent and reuse whatever it
     * prepared.
     */
    private boolean firstShow = true;
    private LinearLayout evenStockLayout, bigPanLayout, anotherLayout;
    private Activity activity;
    private String title;

    public AskChoosePopWindow(Activity activity, String title) {
        super(activity);
        this.activity = activity;
        this.title = title;
        initView();
    }

    private void initView() {
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        setWidth(getPopupWidth());
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT); // 设置弹窗窗口高
        // An empty background drawable is set together with outside-touchable, which older Android
        // versions need before outside taps dismiss a PopupWindow.
        setBackgroundDrawable(new BitmapDrawable());
        setContentView(LayoutInflater.from(activity).inflate(R.layout.pop_inves_ask_choose, null));

        evenStockLayout = (LinearLayout) getContentView().findViewById(R.id.ask_even_stock);
        bigPanLayout = (LinearLayout) getContentView().findViewById(R.id.ask_big_pan);
        anotherLayout = (LinearLayout) getContentView().findViewById(R.id.ask_another);
    }

    @TargetApi(19)
    public void showAt(View anchor) {
        if (firstShow) {
            prepareContent();
        }
        showAsDropDown(anchor, 0, 0);
    }

    private void prepareContent() {
        firstShow = false;
        loadContent();
    }

    public void loadContent() {

    }


    public int getPopupWidth() {
        return DensityUtils.getInstance(activity).getScreenWidth();
    }

    /**
     * Centering offset for the popup; because getPopupWidth equals the screen width, this
     * evaluates to 0.
     */
    public int getXOffset() {
        return (DensityUtils.getInstance(activity).getScreenWidth() - getPopupWidth()) / 2;
    }
}
