/*
 * Hosts three fragment pages in a ViewPager under a row of three tab areas, with a red cursor bar
 * one third of the screen wide that slides under the selected tab. onCreate sets up the views and
 * then the cursor, which fixes cursorWidth. Only after that does it build the pager, whose
 * page-change listener reads cursorWidth when it is created, so that order must stay. Tapping a
 * tab area only calls setCurrentItem; the listener then animates the cursor from the slot of
 * currentIndex to the new page's slot and recolours the tab labels. An optional "currentIndex"
 * intent extra chooses the starting page.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsalio.base.BaseActivity;
import com.torsalio.tgw.R;
import com.torsalio.utils.DensityUtils;

import java.util.ArrayList;

public class ActivityInvestmentList extends BaseActivity {

    private BaseActivity selfContext = this;

    private ImageView image_cursor;

    private RelativeLayout investment_inves;
    private TextView investment_inves_text;

    private RelativeLayout investment_big_bull;
    private TextView investment_big_bull_text;

    private RelativeLayout investment_newstar;
    private TextView investment_newstar_text;

    private ViewPager viewPager;
    /**
     * Fragments in page order, list first, big bull second and new star third; this order must
     * match the tab ids in onclickListener and the cases in onPageSelected.
     */
    ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();

    private static final String TAG = FragmentInvestmentAdviser.class.getSimpleName();
    private int screenW;
    /**
     * One third of the screen width, set in initCursor and used by MyOnPagerChangeListener to
     * place the cursor at zero, one or two widths from the left.
     */
    private int cursorWidth;
    /**
     * Left edge of the first cursor slot; nothing in this class changes it from 0, so page 0's
     * slot starts at x = 0.
     */
    private int offset = 0;// 偏移量
    /**
     * Page the cursor currently sits under; onPageSelected uses it as the animation start and then
     * overwrites it with the new page.
     */
    private int currentIndex = 0;//当前页编号

    FragmentInvesList fragmentInvesList;

    FragmentInvesListBigbull fragmentInvesListBigbull;

    FragmentInvesListNewStar fragmentInvesListNewStar;

    ArrayList<String> titleList = new ArrayList<>();

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_investment_list);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActionBar();
        initView();
        initCursor();
        initViewPager();
        initlistener();
        initRep();
        initReq();
        initResult();
    }

    public void initResult(){

        // This local is separate from the currentIndex field; it reads the requested start page
        // and falls back to 1 when the extra is absent.
        int currentIndex = getIntent().getIntExtra("currentIndex",1);
        // The requested index is recorded as received, before the range check below.
        addStatisMap("Index",currentIndex);
        // Only the three existing pages are applied; any other value leaves the pager on the page
        // it already shows.
        if (currentIndex == 0 || currentIndex == 1 || currentIndex == 2) {
            viewPager.setCurrentItem(currentIndex);
        }


    }

    private void initActionBar() {
        setTitle("投顾");
        setShowActionBarButton(1);
    }

    private void initView() {
        investment_inves = (RelativeLayout) findViewById(R.id.investment_inves);
        investment_big_bull = (RelativeLayout) findViewById(R.id.investment_big_bull);
        investment_newstar = (RelativeLayout) findViewById(R.id.investment_newstar);

        investment_newstar_text = (TextView) findViewById(R.id.investment_newstar_text);
        investment_big_bull_text = (TextView) findViewById(R.id.investment_big_bull_text);
        investment_inves_text = (TextView) findViewById(R.id.investment_inves_text);
    }

    /**
     * 初始化引导图片
     */
    private void initCursor() {

        image_cursor = (ImageView) findViewById(R.id.image_cursor);
        screenW = DensityUtils.getInstance(selfContext).getScreenWidth();// 获取分辨率宽度
        // Integer division: a 1080 px wide screen gives 360 px, and any remainder is dropped.
        cursorWidth = screenW / 3;// 设置游标宽度
        image_cursor.setMaxWidth(cursorWidth);
        image_cursor.setMinimumWidth(cursorWidth);
        Matrix matrix = new Matrix();
        matrix.postTranslate(offset, 0);
        image_cursor.setImageMatrix(matrix);// 设置动画初始位置
        // The cursor image is a plain colour resource, so its on-screen width comes from the
        // minimum and maximum widths set above.
        image_cursor.setImageResource(R.color.red);
    }

    private void initViewPager() {
        viewPager = (ViewPager) findViewById(R.id.investment_viewpager);
        investment_inves.setOnClickListener(onclickListener);
        investment_big_bull.setOnClickListener(onclickListener);
        investment_newstar.setOnClickListener(onclickListener);

        fragmentInvesList = new FragmentInvesList();

        fragmentInvesListBigbull = new FragmentInvesListBigbull();

        fragmentInvesListNewStar = new FragmentInvesListNewStar();

        fragmentList.add(fragmentInvesList);
        fragmentList.add(fragmentInvesListBigbull);
        fragmentList.add(fragmentInvesListNewStar);

        // The adapter reads fragmentList, so the list must be filled before this call.
        viewPager.setAdapter(new MyViewPagerAdapter(getSupportFragmentManager()));
        viewPager.setFocusable(false);

        MyOnPagerChangeListener pagerListener = new MyOnPagerChangeListener();
        // Registered after initCursor has run, because the listener copies one and two cursor
        // widths when it is constructed.
        viewPager.setOnPageChangeListener(pagerListener);
        // With three pages, a limit of 2 keeps every fragment alive, so switching tabs does not
        // recreate any of them.
        viewPager.setOffscreenPageLimit(2);
    }

    private void initlistener() {
    }

    private void initRep() {
    }

    private void initReq() {
    }


    /**
     * Maps each tab area to its page index; the cursor movement and label colours change in
     * onPageSelected, not here.
     */
    View.OnClickListener onclickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.investment_inves:
                    viewPager.setCurrentItem(0);
                    break;
                case R.id.investment_big_bull:
                    viewPager.setCurrentItem(1);
                    break;
                case R.id.investment_newstar:
                    viewPager.setCurrentItem(2);
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Pages come straight from fragmentList, so the count is 3 once initViewPager has run.
     */
    public class MyViewPagerAdapter extends FragmentPagerAdapter {

        public MyViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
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

    /**
     * Moves the cursor between three slots at x = offset, one and two.
     */
    class MyOnPagerChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * Copied once, when the listener is created; a 1080 px screen gives one = 360 and two =
         * 720. Later changes to cursorWidth are not seen here.
         */
        int one = cursorWidth ;
        int two = cursorWidth * 2;

        @Override
        public void onPageScrollStateChanged(int position) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Each case animates from the slot of the previous page (currentIndex) to the slot of
            // the new one; when they match, the cursor stays where it is and the label colours are
            // left unchanged.
            Animation animation = null;
            switch (position) {
                case 0:
                    if (currentIndex == 0) {
                        animation = new TranslateAnimation(offset, offset, 0, 0);
                    } else if (currentIndex == 1) {
                        animation = new TranslateAnimation(one, offset, 0, 0);
                        // The selected tab's label turns red and the other two take the normal
                        // label colour.
                        investment_inves_text.setTextColor(getResources().getColor(
                                R.color.red));
                        investment_big_bull_text.setTextColor(getResources().getColor(
                                R.color.live_nick_color));
                        investment_newstar_text.setTextColor(getResources().getColor(
                                R.color.live_nick_color));
                    } else if (currentIndex == 2) {
                        animation = new TranslateAnimation(two, offset, 0, 0);
                        investment_inves_text.setTextColor(getResources().getColor(
                                R.color.red));
                        investment_big_bull_text.setTextColor(getResources().getColor(
                                R.color.live_nick_color));
                        investment_newstar_text.setTextColor(getResources().getColor(
                                R.color.live_nick_color));
                    }
                    break;
                case 1:
                    if (currentIndex == 0) {
                        animation = new TranslateAnimation(offset, one, 0, 0);
                        investment_inves_text.setTextColor(getResources().getColor(
                                R.color.live_nick_color));
                        investment_big_bull_text.setTextColor(getResources().getColor(
                                R.color.red));
                        investment_newstar_text.setTextColor(getResources().getColor(
                                R.color.live_nick_color));
                    } else if (currentIndex == 1) {
                        animation = new TranslateAnimation(one, one, 0, 0);
                    } else if (currentIndex == 2) {
                        animation = new TranslateAnimation(two, one, 0, 0);
                        investment_inves_text.setTextColor(getResources().getColor(
                                R.color.live_nick_color));
                        investment_big_bull_text.setTextColor(getResources().getColor(
                                R.color.red));
                        investment_newstar_text.setTextColor(getResources().getColor(
                                R.color.live_nick_color));
                    }
                    break;
                case 2:
                    if (currentIndex == 0) {
                        // Example: jumping from page 0 to page 2 on a 1080 px screen moves the
                        // cursor from x = 0 to x = 720.
                        animation = new TranslateAnimation(offset, two, 0, 0);
                        investment_inves_text.setTextColor(getResources().getColor(
                                R.color.live_nick_color));
                        investment_big_bull_text.setTextColor(getResources().getColor(
                                R.color.live_nick_color));
                        investment_newstar_text.setTextColor(getResources().getColor(
                                R.color.red));
                    } else if (currentIndex == 1) {
                        animation = new TranslateAnimation(one, two, 0, 0);
                        investment_inves_text.setTextColor(getResources().getColor(
                                R.color.live_nick_color));
                        investment_big_bull_text.setTextColor(getResources().getColor(
                                R.color.live_nick_color));
                        investment_newstar_text.setTextColor(getResources().getColor(
                                R.color.red));
                    } else if (currentIndex == 2) {
                        animation = new TranslateAnimation(two, two, 0, 0);
                    }
                    break;

                default:
                    break;
            }
            // Stored before the animation starts, so the next selection animates from this page's
            // slot.
            currentIndex = position;
            animation.setDuration(300);
            // Keeps the cursor at its end position after the 300 ms move; without it the bar would
            // snap back to its starting slot.
            animation.setFillAfter(true);
            image_cursor.startAnimation(animation);
        }
    }

}
