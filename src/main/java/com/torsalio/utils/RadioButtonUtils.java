/*
 * Removes a RadioButton's check drawable, by reflection on older platforms and through the public
 * setter otherwise.
 */
package com.torsalio.utils;

import android.os.Build;
import android.widget.RadioButton;

import java.lang.reflect.Field;

public final class RadioButtonUtils {

    /**
     * 去掉RadioButton的按钮图标
     */
    public static void hideButtonDrawable(RadioButton button) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            try {
                // On KITKAT and earlier, sets the private mButtonDrawable field of the button's
                // superclass to null; any reflection error is printed and ignored.
                Field field = button.getClass().getSuperclass().getDeclaredField("mButtonDrawable");
                field.setAccessible(true);
                field.set(button, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            button.setButtonDrawable(null);
        }
    }

}
