// Stand-in for the skin loader (Android-Skin-Loader, renamed com.skin.*): the layout inflater factory that keeps the
// skinnable views with their attributes and applies the skin's resources to them.
package com.skin.loader;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.skin.loader.attr.DynamicViewAttr;

import java.util.ArrayList;
import java.util.List;

public class SkinInflaterFactory implements LayoutInflater.Factory {

    private final List<View> views = new ArrayList<>();
    private final List<DynamicViewAttr> attrs = new ArrayList<>();

    /** Views are made as the activity's AppCompat factory would make them; this factory takes the place of that one. */
    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        if (context instanceof AppCompatActivity) {
            return ((AppCompatActivity) context).getDelegate().createView(null, name, context, attrs);
        }
        return null;
    }

    public void addSkinView(Context context, View view, String attrName, int resId) {
        List<DynamicViewAttr> list = new ArrayList<>();
        list.add(new DynamicViewAttr(attrName, resId));
        addSkinViews(context, view, list);
    }

    public void addSkinViews(Context context, View view, List<DynamicViewAttr> pDAttrs) {
        for (DynamicViewAttr attr : pDAttrs) {
            views.add(view);
            attrs.add(attr);
            apply(view, attr);
        }
    }

    public void applySkin() {
        for (int i = 0; i < views.size(); i++) {
            apply(views.get(i), attrs.get(i));
        }
    }

    public void release() {
        views.clear();
        attrs.clear();
    }

    private static void apply(View view, DynamicViewAttr attr) {
        if ("background".equals(attr.attrName)) {
            view.setBackgroundResource(attr.resId);
        } else if ("textColor".equals(attr.attrName) && view instanceof TextView) {
            ((TextView) view).setTextColor(view.getResources().getColorStateList(attr.resId));
        } else if ("src".equals(attr.attrName) && view instanceof ImageView) {
            ((ImageView) view).setImageResource(attr.resId);
        }
    }
}
