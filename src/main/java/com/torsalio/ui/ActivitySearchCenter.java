/*
 * Hosts a two-page search screen, with FragmentSearchPublic on page 0 and FragmentSearchStock on
 * page 1. onCreate reads the intent extras, sets the cursor geometry and then builds the pager.
 * That order is needed because the page-change listener captures the cursor positions when it is
 * constructed. Tapping a tab or swiping reaches onPageSelected, which recolors the tab labels and
 * slides the red cursor between the two halves of the screen.
 */
package com.torsalio.ui;

import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsalio.base.BaseActivity;
import com.torsalio.tgw.R;
import com.torsalio.utils.DensityUtils;
import com.torsalio.utils.LogUtil;

import java.util.ArrayList;

/**
 * 搜索中心，带选项卡页面
 *
 */
public class ActivitySearchCenter extends BaseActivity {
    private final static String TAG = ActivitySearchCenter.class.getSimpleName();

    /**
     * The initial page from BUNDLE_SEARCH_TYPE. Only 0 and 1 move the pager; other values leave it
     * on page 0.
     */
    private int type = 0;
    ViewPager viewPager;
    private int requestCode = -1;
    public boolean isForResult = false;
    BaseActivity selfContext = this;
    // 选项卡
    FragmentSearchGenius fragmentSearchGenius;
    FragmentSearchStock fragmentSearchStock;
    FragmentSearchPublic fragmentSearchPublic;

    private TextView tab_left, tab_center, tab_right;
    ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
    private ImageView image_cursor;
    private int offset = 0;// 动画图片偏移量
    private int bmpw;// 动画图片宽度
    private int currentIndex = 0;// 当前页卡编号
    private int screenW;

    /**
     * Passed unchanged to the stock fragment under the same extra key.
     */
    private int activitySign;// 存入值

    ArrayList<String> titleList = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getResult();
        initActionBar();
        initCursor();
        initViewPager();
        setCurrentItem(type);
    }

    /**
     * Sets the result at creation, using the BUNDLE_RESULT code (default 0) and the incoming
     * intent. A finish with no later setResult returns these.
     */
    public void getResult() {
        type = getIntent().getIntExtra("BUNDLE_SEARCH_TYPE", 0);
        activitySign = getIntent().getIntExtra("RESULT_TYPE_GROUP_BIAOZHI", 0);
        isForResult = getIntent().getBooleanExtra("is_for_result", isForResult);
        int resultCode = getIntent().getIntExtra("BUNDLE_RESULT", 0);
        setTitle(R.string.search);
        addStatisMap("type", type);
        setResult(resultCode, getIntent());
    }

    public void initActionBar() {
        setShowActionBarButton(1);
    }

    public void initViewPager() {
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        tab_center = (TextView) findViewById(R.id.tab_center);
        tab_right = (TextView) findViewById(R.id.tab_right);
        // 个股选项卡
        fragmentSearchStock = new FragmentSearchStock();
        Bundle bundle = new Bundle();
        bundle.putInt("RESULT_TYPE_GROUP_BIAOZHI", activitySign);
        fragmentSearchStock.setArguments(bundle);
        // 公智选项卡
        fragmentSearchPublic = new FragmentSearchPublic();

        // List order defines the page indices: 0 is public and 1 is stock. The tab listener and
        // setCurrentItem rely on these indices.
        fragmentList.add(fragmentSearchPublic);
        fragmentList.add(fragmentSearchStock);

        tab_center.setOnClickListener(onclickListener);
        tab_right.setOnClickListener(onclickListener);
        viewPager.setAdapter(new MyViewPagerAdapter(getSupportFragmentManager()));
        viewPager.setFocusable(false);
        MyOnPagerChangeListener myOnPagerChangeListener = new MyOnPagerChangeListener();
        viewPager.setOnPageChangeListener(myOnPagerChangeListener);
        viewPager.setOffscreenPageLimit(1);

        // With only two pages, this limit keeps both fragments alive while off screen.
        viewPager.setOffscreenPageLimit(3);

    }

    /**
     * tab_center selects page 0 and tab_right page 1. The pager then calls onPageSelected, which
     * handles the colors and the cursor.
     */
    View.OnClickListener onclickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tab_center:
                    viewPager.setCurrentItem(0);
                    break;
                case R.id.tab_right:
                    viewPager.setCurrentItem(1);
                    break;
                default:
                    break;
            }
        }
    };

    class MyOnPagerChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * Computed when the listener is constructed in initViewPager, so initCursor must already
         * have set offset and bmpw. For a 1080 px screen with bmpw 78, offset is 231 and one is
         * 771, which centers the cursor in the right half.
         */
        int one = offset * 3 + bmpw;// 第二个页卡的游标位置

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }
        @Override
        public void onPageSelected(int arg0) {
            Animation animation = null;
            LogUtil.d("hql-->", "one==" + one);
            LogUtil.d("hql-->", "offset==" + offset + "  bmpw==" + bmpw + "screenW" + screenW);
            switch (arg0) {
                case 0:
                    // Switching from the other page recolors the tabs and slides the cursor;
                    // reselecting the current page keeps it in place.
                    if (currentIndex != 0) {
                        tab_center.setTextColor(getResources().getColor(R.color.red));
                        tab_right.setTextColor(getResources().getColor(R.color.my_text_gray));
                        animation = new TranslateAnimation(one, offset, 0, 0);
                    } else {
                        animation = new TranslateAnimation(offset, offset, 0, 0);
                    }
                    break;
                case 1:
                    if (currentIndex != 1) {
                        tab_right.setTextColor(getResources().getColor(R.color.red));
                        tab_center.setTextColor(getResources().getColor(R.color.my_text_gray));
                        animation = new TranslateAnimation(offset, one, 0, 0);
                    } else {
                        animation = new TranslateAnimation(one, one, 0, 0);
                    }
                    break;
                default:
                    break;
            }
            // Updated only after the animation is chosen, because the branches compare against the
            // previous page.
            currentIndex = arg0;
            animation.setDuration(300);
            // Keeps the cursor at the end position instead of snapping back when the animation
            // finishes.
            animation.setFillAfter(true);
            image_cursor.startAnimation(animation);
        }


    }

    private void initCursor() {
        image_cursor = (ImageView) findViewById(R.id.image_cursor);

        screenW = DensityUtils.getInstance(selfContext).getScreenWidth();
        bmpw = DensityUtils.dip2px(selfContext, 26.0F);// 取图片宽度
        // Centers a cursor of width bmpw in the left half. For example, with screenW 1080 and bmpw
        // 78, (540 - 78) / 2 gives 231.
        offset = (((screenW / 2) - bmpw)) / 2;
        image_cursor.setMaxWidth(bmpw);
        image_cursor.setMinimumWidth(bmpw);
        Matrix matrix = new Matrix();
        matrix.postTranslate(offset, 0);
        image_cursor.setImageMatrix(matrix);// 设置动画初始位置

        image_cursor.setImageResource(R.color.red);
        // A brief no-move animation that places the cursor at offset, using fillAfter, before any
        // page is selected.
        Animation animation = new TranslateAnimation(offset, offset, 0, 0);
        animation.setDuration(100);
        animation.setFillAfter(true);// True:图片停在动画结束位置
        image_cursor.startAnimation(animation);
    }

    /**
     * Any type other than 0 or 1 leaves the pager where it is.
     */
    public void setCurrentItem(int type) {
        switch (type) {
            case 0:
                viewPager.setCurrentItem(0);
                break;
            case 1:
                viewPager.setCurrentItem(1);
                break;
            default:
                break;
        }
    }

    public class MyViewPagerAdapter extends FragmentPagerAdapter {

        public MyViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the fragments built in initViewPager rather than creating new ones.
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titleList.get(position);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.i(TAG, "onDestroy");
    }

    @Override
    public int[] hideSoftByEditViewIds() {
        // Gives the base activity the one edit view id, R.id.editext, for its soft-keyboard hook.
        return new int[]{R.id.editext};
    }

	@Override
	protected void setLayout() {
		setContentView(R.layout.activity_search_center);
		
	}
}
