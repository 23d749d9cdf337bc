/*
 * Helps touch and focus handling with three independent checks: whether a view is an EditText with
 * one of the given ids, whether a touch falls inside any of several views, and clearing focus from
 * a view whose id is in a list. Each method is stateless.
 */
package com.torsalio.utils;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

public class ViewTouchUtils {
    /*
     * 通过 Id 判断是否是指定的 编辑框
     */
    public static boolean isEditTextWithId(View v, int... ids) {
        // Any view that is not an EditText returns false before the ids are read; calling with no
        // ids also returns false.
        if (v instanceof EditText) {//是输入框
            EditText view = (EditText) v;
            /*
             * 判断 ID
			 */
            for (int id : ids) {
                if (view.getId() == id) {
                    return true;
                }
            }
        }
        return false;
    }


    public static boolean isTouchInsideAny(View[] views, MotionEvent event) {
        if (views == null || 0 == views.length) {
            return false;
        }
        /*
         * 如果传递进来的 view 数组不为空，
		 */
        int[] loc = new int[2];
        for (View view : views) {
            /*
			 * 传递进来的 视图 可以是 一个，也可以是 多个
			 * 判断是否点击的范围是在 指定的 view 的范围内部
			 */
            view.getLocationOnScreen(loc);
			/*
			 * 从屏幕，获取位置的坐标
			 */
            int left = loc[0];
            int top = loc[1];
			/*
			 * 计算 左上角的位置，右下角的位置
			 */
            // 如果范围是在 view 里面，则返回 true
            if (event.getX() > left && event.getX() < (left + view.getWidth()) &&
                    event.getY() > top && event.getY() < (top + view.getHeight())) {

                return true;
            }
        }

        // 如果都不是在这几个 view 里面，则都返回 false
        return false;
    }


    /**
     * 清除焦点
     */
    public static void clearFocusByIds(View view, int... ids) {
        // A null view, a null id array or an empty one does nothing.
        if (view == null || ids == null || ids.length <= 0)
            return;
        for (int id : ids) {
            if (view.getId() == id) {
                view.clearFocus();
                // One match is enough, so duplicate ids cause only one clearFocus call.
                break;
            }
        }
    }
}
