/*
 * Opens a photo preview pop-up at the page that matches the tapped view. Five image IDs map to
 * pages 0 to 4, and the more label maps to page 5. setActivity and setImageUrls must be called
 * before a tap, since both values go straight into PhotoPreviewPop.
 */
package com.torsalio.adapter.moment;

import android.app.Activity;
import android.view.View;

import com.torsalio.popwindows.PhotoPreviewPop;
import com.torsalio.tgw.R;

import java.util.List;

public class ImageGridClickListener implements View.OnClickListener {
    private Activity activity;
    private List<String> imageUrls;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setImageUrls(List<String> imageUrls) {
        this.imageUrls = imageUrls;
    }

    @Override
    public void onClick(View v) {
        int position = -1;
        switch (v.getId()){
            case R.id.iv_image_1:
                position = 0;
                break;
            case R.id.iv_image_2:
                position = 1;
                break;
            case R.id.iv_image_3:
                position = 2;
                break;
            case R.id.iv_image_4:
                position = 3;
                break;
            case R.id.iv_image_5:
                position = 4;
                break;
            case R.id.tv_more:
                position = 5;
                break;
        }
        // A view with any other ID leaves position at -1, so nothing opens. For example, tapping
        // iv_image_3 opens the preview at page 2.
        if (position!=-1){
            PhotoPreviewPop photoPreviewPop = new PhotoPreviewPop(activity,imageUrls);
            photoPreviewPop.setCurrentPage(position);
            photoPreviewPop.show();
        }
    }
}
