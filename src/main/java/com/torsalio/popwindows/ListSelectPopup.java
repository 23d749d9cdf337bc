/*
 * Inflates the pop_list_select layout into a cancellable, focusable popup. This class binds no
 * listeners and fills in no data.
 */
package com.torsalio.popwindows;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.torsalio.tgw.R;

/**
 * 列表形式的选择
 */
public class ListSelectPopup extends BasePopup {
    public ListSelectPopup(Activity activity) {
        super(activity);
        initView();
    }

    public void  initView() {
        View popupView = LayoutInflater.from(context).inflate(R.layout.pop_list_select, null);
        setCancelable(true);
        setPopupView(popupView);
    }

    @Override
    protected boolean isFocusable() {
        return true;
    }

    @Override
    protected void onShow() {

    }

    @Override
    protected void onDismiss() {

    }
}
