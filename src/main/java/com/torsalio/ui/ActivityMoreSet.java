/*
 * Builds a settings menu from six localized titles placed into the rows of parent_layout, with
 * each row's tag holding its title. A click compares the tag against the title array to choose an
 * action: change password, push settings, sharing the configured text, or the about screen. The
 * last two titles have no action.
 */
package com.torsalio.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsalio.base.BaseActivity;
import com.torsalio.tgw.R;

import java.util.ArrayList;

public class ActivityMoreSet extends BaseActivity {
    LinearLayout parent_layout;

    ArrayList<View> viewList = new ArrayList<View>();

    String[] TITLE;

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_more_set);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initListener();
    }

    public void initView() {
        // Titles come from string resources, so both the labels and the dispatch keys follow the
        // device language.
        TITLE = new String[] { getApp().getString(R.string.change_pass), getApp().getString(R.string.push_set),
                getApp().getString(R.string.Platform_share), getApp().getString(R.string.about_us),
                getApp().getString(R.string.new_include), getApp().getString(R.string.server_update) };
        parent_layout = (LinearLayout) findViewById(R.id.parent_layout);
        // Child i of parent_layout receives title i-1, so child 0 gets no title. The layout must
        // have at least seven children, each containing an info_text view.
        for (int i = 1; i <= TITLE.length; i++) {
            View mview = parent_layout.getChildAt(i);
            TextView tv = (TextView) mview.findViewById(R.id.info_text);
            tv.setText(TITLE[i - 1]);
            // The tag is set before ">>>" is appended, so it holds the bare title that toActivity
            // matches against.
            mview.setTag(TITLE[i - 1]);
            tv.append(">>>");
            viewList.add(mview);
        }
    }

    public void initListener() {
        for (View mView : viewList) {
            mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (view != null) {
                        toActivity((String) view.getTag());
                    }
                }
            });
        }

    }

    public void toActivity(String TAG) {

        // Matching is by title text in array order, so if two resources resolved to the same
        // string, the first branch would always win.
        if (TAG.equals(TITLE[0])) {
            toActivityChangePass();
        } else if (TAG.equals(TITLE[1])) {
            toActivityMassgePushSet();
        } else if (TAG.equals(TITLE[2])) {
            sendShare();
        } else if (TAG.equals(TITLE[3])) {
            toActivityAbout();
        } else if (TAG.equals(TITLE[4])) {

        } else if (TAG.equals(TITLE[5])) {

        }
    }

    public void toActivityChangePass() {
        startActivity(new Intent(this, ActivityGetPass.class));
    }

    /**
     * @方法描述：分享操作
     */
    private void sendShare() {
        String shareContent = getApp().getConfigHelper().getShareText();
        // Each '#' in the configured share text becomes a line break before sending.
        shareContent = shareContent.replace("#", "\n");
        Intent mIntent = new Intent();  
        mIntent.setAction(Intent.ACTION_SEND);  
        mIntent.putExtra(Intent.EXTRA_TEXT, shareContent);  
        mIntent.setType("text/plain");  
        // Sends a plain-text ACTION_SEND intent with no chooser, so the system decides which app
        // receives it.
        startActivity(mIntent); 
    }

    public void toActivityAbout() {
        startActivity(new Intent(this, ActivityAbout.class));
    }

    public void toActivityMassgePushSet() {
        startActivity(new Intent(this, ActivityPush.class));
    }

}
