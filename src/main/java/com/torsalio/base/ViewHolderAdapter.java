/*
 * Adapts a list of items to rows of an Android adapter view. The list is used as given and may be
 * null, in which case no rows are reported. getView builds a row through the subclass's
 * getConvertView only when no recycled view is offered, wraps it in a ViewHolder stored as the
 * view's tag, and then always calls bindConvertView. ViewHolder caches child views by id and
 * offers chainable setters for text, images, colours, visibility and clicks.
 */
package com.torsalio.base;

import android.text.Html;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsalio.utils.AppCommonUtils;

import java.util.List;

public abstract class ViewHolderAdapter<T> extends BaseAdapter {

    /**
     * Held by reference; a null list makes getCount return 0.
     */
    protected List<T> mDataList;

    public ViewHolderAdapter(List<T> list) {
        super();
        this.mDataList = list;
    }

    @Override
    public int getCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift whenever items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (mDataList == null || position > mDataList.size() - 1) {
            return null;
        }
        ViewHolder holder = null;
        // New rows get a holder stored in the view's tag; recycled rows read it back, so each view
        // keeps a single holder and its lookup cache.
        if (convertView == null) {
            convertView = getConvertView(position, convertView, parent);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // This runs for both new and recycled rows, so bindConvertView must set every value it
        // shows, or data from an earlier position remains visible.
        bindConvertView(holder, position, convertView, parent);
        return convertView;
    }

    /**
     * Called only when there is no recycled view; the result must not be null because the holder
     * and tag are attached to it.
     */
    protected abstract View getConvertView(int position, View convertView, ViewGroup parent);

    protected abstract void bindConvertView(ViewHolder holder, int position, View convertView, ViewGroup parent);

    public class ViewHolder {

        private SparseArray<View> views;
        public View itemView;

        public ViewHolder(View view) {
            itemView = view;
            views = new SparseArray<>();
        }

        // Looks up a child view once and caches it by id.
        @SuppressWarnings("unchecked")
        public <T extends View> T findView(int viewId) {
            // A missing id and a cached null look the same, so an id with no matching child is
            // searched again on each call.
            View view = views.get(viewId);
            if (view == null) {
                view = itemView.findViewById(viewId);
                views.append(viewId, view);
            }
            // The cast is unchecked; a wrong target type fails with ClassCastException where the
            // caller assigns the result.
            return (T) view;
        }

        public ViewHolder setText(int resId, CharSequence text) {
            ((TextView) findView(resId)).setText(text);
            return this;
        }

        public ViewHolder setHtmlText(int resId, String text) {
            // Null or empty text clears the field, so a recycled row does not keep its old text.
            if (!TextUtils.isEmpty(text)) {
                ((TextView) findView(resId)).setText(Html.fromHtml(text));
            } else {
                ((TextView) findView(resId)).setText("");
            }
            return this;
        }

        public ViewHolder setBackgroundRes(int resId, int backgroundId) {
            findView(resId).setBackgroundResource(backgroundId);
            return this;
        }

        public ViewHolder setImageResource(int resId, int imageId) {
            ((ImageView) findView(resId)).setImageResource(imageId);
            return this;
        }

        public ViewHolder setTextColor(int resId, int colorId) {
            ((TextView) findView(resId)).setTextColor(itemView.getContext().getResources().getColor(colorId));
            return this;
        }

        public ViewHolder setTextBold(int resId) {
            AppCommonUtils.fetchPaint((TextView) findView(resId));
            return this;
        }

        public ViewHolder setVisible(int resId) {
            findView(resId).setVisibility(View.VISIBLE);
            return this;
        }

        public ViewHolder setInvisible(int resId) {
            findView(resId).setVisibility(View.INVISIBLE);
            return this;
        }

        public ViewHolder setGone(int resId) {
            findView(resId).setVisibility(View.GONE);
            return this;
        }

        public ViewHolder setOnClickListener(int resId, View.OnClickListener listener) {
            findView(resId).setOnClickListener(listener);
            return this;
        }
    }
}
