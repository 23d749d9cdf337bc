/*
 * RecyclerView view holder that caches child-view lookups by id and offers chainable setters for
 * text, color, images, backgrounds and click listeners on those children.
 */
package com.torsalio.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsalio.navigation.ImageLoader;
import com.torsalio.tgw.R;

public class RecyclerHolder extends RecyclerView.ViewHolder {

    /**
     * item布局中的集合
     */
    private SparseArray<View> viewCache;
    /**
     * item中的布局
     */
    private View rootView;
    private Context context;

    public View getRootView() {
        return rootView;
    }

    /**
     * Starts with an empty view cache; itemView serves as both the holder's itemView and its
     * rootView.
     */
    public RecyclerHolder(Context c, View itemView, ViewGroup parent) {
        super(itemView);
        this.context = c;
        this.rootView = itemView;
        this.viewCache = new SparseArray<View>();
    }

    /**
     * Inflates with attachToRoot false because RecyclerView attaches item views itself, while
     * parent still supplies the layout params.
     */
    public static RecyclerHolder create(Context c, ViewGroup parent, int layoutId) {
        View view = LayoutInflater.from(c).inflate(layoutId, parent, false);
        return new RecyclerHolder(c, view, parent);
    }


    /**
     * Searches the item layout once per id and caches the result. An id that is not found stores
     * null, so later calls search again. The cast is unchecked, so a wrong target type fails with
     * ClassCastException where the result is assigned.
     */
    public <T extends View> T findView(int id) {
        View view = viewCache.get(id);
        if (view == null) {
            view = rootView.findViewById(id);
            viewCache.put(id, view);
        }
        return (T) view;
    }

    /**
     * Does nothing when the id is not in the item layout.
     */
    public RecyclerHolder setText(int id, String value) {
        TextView view = findView(id);
        if (view != null) {
            view.setText(value);
        }
        return this;
    }

    public RecyclerHolder setTextColor2(int id,int colorId){
        TextView view=findView(id);
        // colorId is a color resource id, resolved through the context's resources.
        view.setTextColor(context.getResources().getColor(colorId));
        return this;
    }

    public RecyclerHolder loadFaceImage(int id, String url, ImageLoader imageLoader) {
        // face_default is shown as the placeholder while the url loads.
        imageLoader.loadImageWithPlaceholder(url, R.drawable.face_default, 3, (ImageView) findView(id));
        return this;
    }

    public RecyclerHolder setImageResource2(int id,int resId){
        ImageView imageView= (ImageView) findView(id);
        imageView.setImageResource(resId);
        return this;
    }

    public RecyclerHolder setBackgroundRes(int id,int resId){
        View view=findView(id);
        view.setBackgroundResource(resId);
        return this;
    }

    public RecyclerHolder setOnClick(int id,View.OnClickListener listener){
        View view=findView(id);
        view.setOnClickListener(listener);
        return this;
    }
}
