/*
 * Hosts the recommendation flow in one container and picks the first fragment from the type passed
 * in the launch intent. launch stores the type as an extra, and onCreate reads it, sets the title
 * and then adds the first fragment. Only the BOTH type gets a skip action. INVES and BOTH start
 * with the user list; every other value, DEFAULT included, starts with the topic list. Fragments
 * call back through RecommendCallback. moveToNest closes the page for INVES, and for any other
 * type it swaps in the topic list, the same step the skip action takes.
 */
package com.torsalio.ui.recommend;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IntDef;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.torsalio.base.BaseFragment;
import com.torsalio.base.BaseNormalActivity;
import com.torsalio.tgw.R;

/**
 * 推荐页面：推荐用户和话题
 */

public class ActivityRecommend extends BaseNormalActivity implements RecommendCallback {

    /**
     * Intent extra key. loadRecommendType falls back to DEFAULT when the extra is absent.
     */
    public static final String RECOMMED_TYPE="recommed_type";
    /**
     * IntDef limits annotated ints to these four constants for lint checks only; nothing checks
     * the value at runtime.
     */
    @IntDef({RECOMMEDTYPE_BOTH,RECOMMEDTYPE_DEFAULT,RECOMMEDTYPE_INVES,RECOMMEDTYPE_TOPIC})
    public @interface RecommendType {}
    public static final int RECOMMEDTYPE_DEFAULT=-1;
    /**
     * 推荐用户
     */
    public static final int RECOMMEDTYPE_INVES=1;
    public static final int RECOMMEDTYPE_TOPIC=2;
    public static final int RECOMMEDTYPE_BOTH=3;
    /**
     * Both initViews and showRecommendFragment branch on this value, so it must be read from the
     * intent before either of them runs.
     */
    private @RecommendType int recommendType=RECOMMEDTYPE_DEFAULT;
    FrameLayout container;
    private FragmentManager fragmentManager;
    public static void launch(Context context, @RecommendType int recommendType){
        Intent intent=new Intent(context,ActivityRecommend.class);
        intent.putExtra(RECOMMED_TYPE,recommendType);
        context.startActivity(intent);
    }

    @Override
    protected int setLayoutView() {
        return R.layout.activity_recommend;
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        setSetActionBarDefault(false);
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initViews and showRecommendFragment because both read recommendType.
        loadRecommendType();
        initViews();
        showRecommendFragment();
    }


    private void loadRecommendType() {
        recommendType=getIntent().getIntExtra(RECOMMED_TYPE,RECOMMEDTYPE_DEFAULT);
    }

    private void initViews() {
        setTitleText("推荐");
        if(recommendType==RECOMMEDTYPE_BOTH) {
            setRightTextClick("跳过", new IconTextClickListener() {
                @Override
                public void onIconTextClick(View v) {
                    skipRecommend();
                }
            });
        }
        container=(FrameLayout) findView(R.id.fl_container);
    }

    private void showRecommendFragment() {
        fragmentManager=getSupportFragmentManager();
        // After recreation the fragment manager restores the earlier fragment into the container,
        // so returning here avoids stacking a second one. fragmentManager is assigned before this
        // return, so skipRecommend can still use it.
        if(fragmentManager.findFragmentById(R.id.fl_container)!=null){
            return;
        }
        FragmentTransaction ft=fragmentManager.beginTransaction();
        BaseFragment fragment=null;
        if(recommendType==RECOMMEDTYPE_INVES||recommendType==RECOMMEDTYPE_BOTH){
            // 用户推荐
            fragment=RecommendInvestFragment.newInstance();
        }else{
            // 话题推荐
            fragment=RecommendTopicFragment.newInstance();
        }

        if(fragment!=null) {
            // commitAllowingStateLoss commits even after the activity has saved its state, but the
            // change may be lost if that state is later restored.
            ft.add(R.id.fl_container, fragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void clickEvent(int id) {
    }

    @Override
    public void moveToNest() {
        // For INVES the user list was the whole flow, so the page closes. For BOTH the flow moves
        // on to the topic list.
        if(recommendType==RECOMMEDTYPE_INVES){
            mSelfActivity.finish();
        }else {
            skipRecommend();
        }
    }

    private void skipRecommend() {
        // Clears the skip action's text and listener so it is not offered again once the topic
        // list is showing.
        setRightTextClick("", null);
        // 进入话题推荐页
        FragmentTransaction ft=fragmentManager.beginTransaction();
        RecommendTopicFragment fragment=RecommendTopicFragment.newInstance();

        // replace takes the current fragment out of the container before adding the topic list, so
        // only one list is shown at a time.
        ft.replace(R.id.fl_container,fragment).commitAllowingStateLoss();
    }

}
