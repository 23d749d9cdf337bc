/*
 * Backs the image-picker grid for a new post. Each image Uri gets a cell with a delete badge. One
 * add cell follows while fewer than maxImageCount images are held. Deleting changes the caller's
 * list in place and calls notifyDataSetChanged. Tapping the add cell only notifies the
 * OnSelectImageListener, so new images appear only after the caller adds them to the same list and
 * refreshes the adapter.
 */
package com.torsalio.adapter.moment;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.torsalio.tgw.R;

import java.util.List;
import java.util.Map;

public class ImageGridAdapter extends BaseAdapter{

    public static final int VIEW_TYPE_ONE = 1;
    public static final int VIEW_TYPE_TWO = 2;
    public static final int VIEW_TYPE_THREE = 3;
    /**
     * Upper limit on the cell count, including the add cell.
     */
    private int maxImageCount = 9;
    private List<Uri> imageUris;
    /**
     * Not read or written by any method shown here.
     */
    private Map<Integer, Integer> positionMap;
    private OnSelectImageListener selectImageListener;

    public ImageGridAdapter(List<Uri> imageUris) {
        this.imageUris = imageUris;
    }

    public void setOnSelectImageListener(OnSelectImageListener selectImageListener) {
        this.selectImageListener = selectImageListener;
    }

    @Override
    public int getCount() {
        int count = imageUris.size();
        // Adds one cell for the add button but caps the total at maxImageCount. With 8 images
        // there are 9 cells and the last one is the add cell. With 9 images there are still 9
        // cells, all images, and no add cell.
        return count + 1 > maxImageCount ? maxImageCount : count+1;
    }

    @Override
    public Object getItem(int position) {
        return imageUris.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ImageViewHolder holder;
        final Context context = parent.getContext();
        // A new view is inflated only when the grid offers no view to reuse. A reused view brings
        // its holder back through its tag.
        if (convertView==null){
            holder = new ImageViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_publish_moment_image,null);
            holder.rootView = (RelativeLayout) convertView.findViewById(R.id.rl_root_view);
            holder.imageView = (ImageView) convertView.findViewById(R.id.iv_image);
            holder.reloadLayout = (LinearLayout) convertView.findViewById(R.id.ll_reload);
            holder.deleteView = (ImageView) convertView.findViewById(R.id.iv_delete);
            convertView.setTag(holder);
        }else{
            holder = (ImageViewHolder) convertView.getTag();
        }



        holder.reloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击了重新加载

            }
        });


        //删除的事件
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured when this cell was bound. notifyDataSetChanged then
                // rebinds every cell, so later cells pick up their shifted positions.
                Uri uri = imageUris.get(position);
                // remove(Object) drops the first Uri equal to this one.
                imageUris.remove(uri);
                //刷新
                notifyDataSetChanged();

            }
        });


        // The add cell exists only while the count is larger than the list size, and it is always
        // the last position. For example, with 3 images the count is 4 and position 3 is the add
        // cell.
        if (getCount() > imageUris.size() && position==getCount()-1){
            //添加按钮
            holder.deleteView.setVisibility(View.GONE);

            // Integer.valueOf makes Glide treat the value as a drawable resource ID.
            Glide.with(parent.getContext()).load(Integer.valueOf(R.drawable.icon_add_picture)).into(holder.imageView);

            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectImageListener!=null){
                        selectImageListener.onSelectImage();
                    }
                }
            });

        }else{
            // Turned back on here because the add cell hides it, and views are reused between the
            // two roles.
            holder.deleteView.setVisibility(View.VISIBLE);

            Uri uri = imageUris.get(position);
            Glide.with(parent.getContext()).load(uri).into(holder.imageView);

            // Set again on image cells so that a view that was the add cell stops calling the
            // select listener.
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });


        }

        return convertView;
    }

    public static class ImageViewHolder{
        public RelativeLayout rootView;
        public ImageView imageView;
        public LinearLayout reloadLayout;
        public ImageView deleteView;

    }

    public interface OnSelectImageListener{
        public void onSelectImage();
    }
}
