package com.torsalio.adapter.title;

import android.content.Context;
import android.view.View;

import com.torsalio.callback.ViewProvider;

/**
 * 标题栏基类：第一次取视图时由子类创建并绑定事件
 */
public abstract class BaseTitleAdapter implements ViewProvider {

    protected Context context;

    private View contentView;

    public BaseTitleAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View getContentView() {
        if (contentView == null) {
            contentView = createView();
            bindEvents();
        }
        return contentView;
    }

    @Override
    public void refresh() {
    }

    protected abstract View createView();

    protected abstract void bindEvents();
}
