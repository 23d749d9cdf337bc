/*
 * Shows one full-screen guide image chosen from the page number passed in and from whether the app
 * is the tgw package. On page 4 a button also appears that leaves the guide for the main screen.
 * The page number is also written to the arguments Bundle, so a recreated fragment shows the same
 * image.
 */
package com.torsalio.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsalio.base.BaseFragment;
import com.torsalio.dao.NotificationDao;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.tgw.R;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.PreferenceCache;

/**
 * The lint suppression covers the extra constructor. It also puts the type into the arguments
 * Bundle, so a fragment the system builds again through the no-arg constructor reads it back.
 */
@SuppressLint("ValidFragment")
public class FragmentGuide1 extends BaseFragment {
    private static final String TAG = FragmentGuide1.class.getSimpleName();
    private static final String TYPE_KEY = "type";

    View view;
    ImageView guideView;
    TextView goMainBtn;
    int type = 0;

    public FragmentGuide1() {
    }

    public FragmentGuide1(int type) {
        this.type = type;
        Bundle args = new Bundle();
        args.putInt(TYPE_KEY, type);
        setArguments(args);
    }


    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The arguments value wins over the field, and the field is used as the fallback default.
        type = getArguments().getInt(TYPE_KEY, type);
        view = inflater.inflate(R.layout.fragment_guide1, container, false);
        guideView = (ImageView) view.findViewById(R.id.guide_img);
        goMainBtn = (TextView) view.findViewById(R.id.go_main_btn);
        boolean isTgw = AppCommonUtils.isTgwPackage();
        // getIconRes is called before the image is set and may make the button visible as a side
        // effect.
        Drawable backgroundResource = getResources().getDrawable(getIconRes(type, isTgw, goMainBtn));
        // View.setBackground exists only from Jelly Bean on, so older devices set the drawable as
        // the image content instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            guideView.setImageDrawable(backgroundResource);
        } else {
            guideView.setBackground(backgroundResource);
        }
        initListener();
        return view;
    }

    @Override
    public void initListener() {
        goMainBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores false under the first-open key, opens the main screen with no
                // notification and finishes the host activity, so Back does not return to the
                // guide.
                PreferenceCache.getInstance().putBoolean2("TAG_FIRST_OPEN_APP", Boolean.valueOf(false));
                ActivityNavigator.startMainWithNotification(getActivity(), (NotificationDao) null);
                getActivity().finish();
            }
        });
    }

    /**
     * Maps pages 1 to 4 to the tgw or the other drawable. Page 4 also makes the button visible,
     * and any other page returns -1.
     */
    public static int getIconRes(int type, boolean isTgw, TextView view) {
        switch (type) {
            case 1:
                return isTgw ? R.drawable.guide1_tgw : R.drawable.guide1_hgcj;
            case 2:
                return isTgw ? R.drawable.guide2_tgw : R.drawable.guide2_hgcj;
            case 3:
                return isTgw ? R.drawable.guide3_tgw : R.drawable.guide3_hgcj;
            case 4:
                view.setVisibility(View.VISIBLE);
                return isTgw ? R.drawable.guide4_tgw : R.drawable.guide4_hgcj;
        }
        return -1;
    }
}
