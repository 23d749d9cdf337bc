/*
 * Inflates a title-bar layout and keeps its avatar, title and published-moment views so callers
 * can fill them in later. The text setters check their view for null, so calls made before
 * createView has run are dropped, and the listener setters only store what they are given.
 */
package com.torsalio.adapter.title;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsalio.tgw.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 圈子标题栏
 */
public class CircleTitleBar extends BaseTitleAdapter{

    /**
     * These are null until createView assigns them, and the setters below use that null to tell
     * whether the view has been built yet.
     */
    private CircleImageView avatarImage;
    private TextView titleText;
    private TextView publishedMomentText;

    private View.OnClickListener avatarClickListener;
    private View.OnClickListener publishClickListener;

    public CircleTitleBar(Context context) {
        super(context);
    }

    @Override
    protected View createView(){
        View v = null;
        // Only the avatar, the title and the published-moment text are looked up from this layout.
        v = LayoutInflater.from(context).inflate(R.layout.title_fragment_taogucircle, null);
        avatarImage = (CircleImageView) v.findViewById(R.id.civ_icon);
        titleText = (TextView) v.findViewById(R.id.tv_title);
        publishedMomentText = (TextView) v.findViewById(R.id.tv_published_moment);
        return v;
    }

    @Override
    protected void bindEvents() {

    }


    public void setAvatarClickListener(View.OnClickListener listener){
        this.avatarClickListener = listener;
    }

    public void setPublishClickListener(View.OnClickListener listener){
        this.publishClickListener = listener;
    }


    /**
     * Returns null until createView has run.
     */
    public ImageView getAvatarImage(){
        return avatarImage;
    }

    /**
     * Text passed before createView is lost, because no field keeps it for a later inflate.
     */
    public void setTitleText(CharSequence text){
        if(titleText!=null){
            titleText.setText(text);
        }
    }

    /**
     * Uses the same null guard as setTitleText, applied to the published-moment line.
     */
    public void setPublishedText(CharSequence text){
        if(publishedMomentText!=null){
            publishedMomentText.setText(text);
        }
    }
}
