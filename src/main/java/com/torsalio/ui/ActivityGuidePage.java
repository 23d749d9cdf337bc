/*
 * Runs the first-launch guide: a ViewPager of FragmentGuide1 pages, built from
 * AppConstants.sequenceOneToFour, with a row of dot indicators. Scrolling highlights the dot for
 * the current page, and the dot row is hidden on the last page. The skip button clears the
 * first-open preference and goes to the main screen. Back presses are handled by a
 * press-twice-to-exit rule in onKeyDown.
 */
package com.torsalio.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torsalio.app.App;
import com.torsalio.base.BaseActivity;
import com.torsalio.dao.NotificationDao;
import com.torsalio.navigation.ActivityNavigator;
import com.torsalio.navigation.AppConstants;
import com.torsalio.tgw.R;
import com.torsalio.utils.AnalyticsHelper;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.PreferenceCache;

import java.lang.reflect.Field;

public class ActivityGuidePage extends BaseActivity {


    private static final String TAG = ActivityGuidePage.class.getSimpleName();


    ViewPager pager;
    FragmentStatePagerAdapter pagerAdapter;
    private TextView tvGuideSkip;
    LinearLayout point_groud_layout;

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_guide_page);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initListener();
        setActionBarStyle();
    }

    public void initListener() {
        tvGuideSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Storing false under this key marks the guide as seen before the main screen
                // opens and this activity finishes.
                PreferenceCache.getInstance().putBoolean2("TAG_FIRST_OPEN_APP", false);
                ActivityNavigator.startMainWithNotification(mSelfActivity, (NotificationDao) null);
                mSelfActivity.finish();
            }
        });

        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Runs on every scroll frame; position is the page at the left edge, so the red
                // dot changes as soon as that page changes.
                initPointView(position);
            }

            @Override
            public void onPageSelected(int position) {
                // Hides the dots on the last entry of sequenceOneToFour and shows them again when
                // the user swipes back.
                if (position == AppConstants.sequenceOneToFour.length - 1) {
                    point_groud_layout.setVisibility(View.GONE);
                } else {
                    point_groud_layout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void setActionBarStyle() {
        setSetActionBarDefault(false);
    }

    public void initPointView(int position) {
        // Every child of point_groud_layout is cast to ImageView, so the layout must hold only
        // image views, one per page. The dot at index position turns red and the rest turn gray.
        int count = point_groud_layout.getChildCount();
        for (int i = 0; i < count; i++) {
            ImageView imageView = (ImageView) point_groud_layout.getChildAt(i);
            if (position == i) {
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.icon_guide_point_red));
            } else {
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.icon_guide_point_gray));
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Consumes back-key presses while the activity is not finishing, so back does not close
        // the guide through the default dispatch.
        if (!isFinishing()
                && event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {

            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    public void initView() {
        tvGuideSkip = findView(R.id.tv_guide_skip);
        point_groud_layout = (LinearLayout) findViewById(R.id.point_groud_layout);
        pagerAdapter = new TabPageIndicatorAdapter(getSupportFragmentManager());
        pager = (ViewPager) findViewById(R.id.viewpager);
        pager.setAdapter(pagerAdapter);
        // The offscreen limit equals the page count, so every guide page stays attached instead of
        // being destroyed and rebuilt while swiping.
        pager.setOffscreenPageLimit(AppConstants.sequenceOneToFour.length);
    }


    class TabPageIndicatorAdapter extends FragmentStatePagerAdapter {
        public TabPageIndicatorAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        /**
         * return the fragment of position
         */
        @Override
        public Fragment getItem(final int position) {

            int pageCount = AppConstants.sequenceOneToFour.length;

            // Each page gets the array entry at its position, so the array must have at least
            // getCount() entries.
            return new FragmentGuide1(AppConstants.sequenceOneToFour[position]);
        }

        /**
         * return title of position page
         */
        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }

        @Override
        public int getCount() {
            // The page count is fixed at 4 and does not follow the array length.
            return 4;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The saved-state Bundle is read through reflection and given Fragment's class loader
            // before the fragment restores from it; a missing field or access failure is only
            // logged, and the fragment is returned anyway.
            Object obj = super.instantiateItem(container, position);
            try {
                Field f = Fragment.class.getDeclaredField("mSavedFragmentState");
                f.setAccessible(true);
                Bundle savedFragmentState = (Bundle) f.get(obj);
                if (null != savedFragmentState)
                    savedFragmentState.setClassLoader(Fragment.class.getClassLoader());
            } catch (Exception e) {
                LogUtil.log(TAG, e.toString());
            }
            return obj;
        }
    }

    /**
     * Time of the last back press that showed the exit toast; 0 means no such press yet.
     */
    private long time = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A second back press within 2000 ms exits. Example: a press at t=10000 with time at 0
            // shows the toast and sets time=10000; a press at 11500 (1500 ms later) exits, while a
            // press at 12500 (2500 ms later) shows the toast again and resets time.
            if ((System.currentTimeMillis() - time > 2000)) {
                time = System.currentTimeMillis();
                Toast.makeText(App.getApp(), "再按一次退出程序", Toast.LENGTH_LONG).show();
            } else {
                // Before finishing it reports to AnalyticsHelper and resets the stored user id to
                // 0 through clearUserInfo.
                AnalyticsHelper.onError(this);
                clearUserInfo();
                finish();
            }
        }
        return false;
    }

    public void clearUserInfo(){
        App.getApp().getUserHelper().getUserInfoDao().setUserId(0);
    }

}
