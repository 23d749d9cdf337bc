package com.torsalio.callback;

import android.view.View;

import com.torsalio.widget.VerticalRollView;

/**
 * 该类决定对于view中的内容(data)及展示方式(view)
 *
 */
public interface RollViewAdapter<T> {

    /**
     * 获得总item 个数
     */
    public int getCount();

    /**
     * 获得显示view
     */
    public View getView(VerticalRollView parent);

    /**
     * 设置显示view
     */
    public void setItem(View insertView,T object,  int position);

    /**
     * 获得显示Object
     */
    public T getItem(int position);
}
