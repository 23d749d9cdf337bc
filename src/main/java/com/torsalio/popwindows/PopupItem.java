/*
 * Holds the icon and text of one popup entry; the Context constructors resolve text and drawable
 * from resource ids, and the text-resource one casts the resource text to String.
 */
package com.torsalio.popwindows;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class PopupItem {

    public Drawable icon;
    public String text;

    public PopupItem(Drawable icon, String text) {
        super();
        this.icon = icon;
        this.text = text;
    }

    public PopupItem(Context context, int textRes, int icon) {
        this.text = (String) context.getResources().getText(textRes);
        this.icon = context.getResources().getDrawable(icon);
    }

    public PopupItem(Context context, String text, int icon) {
        this.text = text;
        this.icon = context.getResources().getDrawable(icon);
    }

}
