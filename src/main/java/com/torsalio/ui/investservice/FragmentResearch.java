/*
 * Hosts a research tab that switches between child pages under a title bar with radio buttons.
 * initialize reads the InvestParamsDao argument and builds the page list: a strategy page, plus an
 * advice page unless the version is excluded. It then adds the pages to one container and calls
 * refresh4, which checks and shows the page at the static selectedIndex. Checking a title button,
 * or calling ResearchTab.setFragmentIndex, updates that shared index. ResearchTab lets the host
 * activity add, show or hide the one instance tagged RESEARCH_TAG.
 */
package com.torsalio.ui.investservice;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.torsalio.adapter.title.InvestalServiceTitleAdapter;
import com.torsalio.base.BaseFragment;
import com.torsalio.dao.InvestParamsDao;
import com.torsalio.enums.ServiceVersion;
import com.torsalio.tgw.R;
import com.torsalio.ui.ActivityInvestManager;
import com.torsalio.utils.ActivityLauncher;
import com.torsalio.widget.LayoutTitle;
import com.torsalio.widget.TitleChoiceView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 研究tab界面
 */
public class FragmentResearch extends BaseFragment {

    public static final String RESEARCH_TAG = "research";

    public static final String CLASS_NAME = FragmentResearch.class.getSimpleName();

    @BindView(R.id.layout_title)
    LayoutTitle layoutTitle;

    @BindView(R.id.fl_container)
    FrameLayout flContainer;

    Unbinder unbinder;

    /**
     * A page's index in this list is its radio index: 0 is the strategy page, and 1 is the advice
     * page when it exists.
     */
    private List<Fragment> fragments = new ArrayList<>();

    private InvestParamsDao investParams;

    /**
     * This field is static, so one value is shared by every instance and by
     * ResearchTab.setFragmentIndex, and it outlives any single fragment.
     */
    private static int selectedIndex = 0;

    private InvestalServiceTitleAdapter titleAdapter;


    /**
     * The params are stored under the simple name of InvestParamsDao, which is the key
     * loadArguments reads back.
     */
    public static FragmentResearch newInstance(InvestParamsDao params) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(InvestParamsDao.class.getSimpleName(), params);
        FragmentResearch f = new FragmentResearch();
        f.setArguments(bundle);
        return f;
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_research, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        return rootView;
    }


    @Override
    protected void initialize(Bundle savedInstanceState) {

        loadArguments();
        boolean showAdvice = false;//显示投资顾问
        int versionId = investParams.getVersionsID();
        // The advice page is shown unless the version id is 13 or the experience version's id. For
        // example, version 13 leaves only the strategy page.
        if(versionId != 13 && versionId != ServiceVersion.EXPERIENCE_VERSION.getVersionId()){
            showAdvice = true;
        }
        titleAdapter = new InvestalServiceTitleAdapter(getActivity());
        layoutTitle.setAdapter(titleAdapter);

        if(showAdvice){
            titleAdapter.setTitle("");
        }else{
            titleAdapter.setTitle("");
        }

        // The index is stored after the page is shown, so a later refresh4 restores the same page.
        titleAdapter.setRadioListener(new TitleChoiceView.OnRadioButtonChecked(){

            @Override
            public void onChecked(int index) {

                showFragment(index);
                selectedIndex = index;

            }
        });

        titleAdapter.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openServiceChannel(0);
            }
        });

        BaseFragment serviceMessageFragment = null;
        StrategyTabFragment strategyFragment = StrategyTabFragment.newInstance(investParams);
        fragments.add(strategyFragment);

        // The two-trends version gets a ServiceMessageFragment, and any other advice version gets
        // FragmentConsultReference.
        if(showAdvice){
            if(investParams.getVersionsID() == ServiceVersion.TWO_TRENDS.getVersionId()){
                serviceMessageFragment = ServiceMessageFragment.newInstance(investParams, 100001);
            }else{
                serviceMessageFragment = FragmentConsultReference.newInstance(investParams);
            }

            fragments.add(serviceMessageFragment);
        }

        final FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

        if(showAdvice && serviceMessageFragment != null){
            transaction.add(R.id.fl_container, serviceMessageFragment);
        }

        // Both pages are added to the same container and none is hidden here. The refresh4 call
        // below leaves only the selected page visible, and because transactions run in commit
        // order, its hide and show apply after these adds.
        transaction.add(R.id.fl_container, strategyFragment);

        transaction.commitAllowingStateLoss();


        refresh4();


    }


    /**
     * Launches the chat screen for the service with the given channel type and a bundle holding
     * the version id, then sends a click event. Types 0, 102 and 103 each map to their own action,
     * and any other type sends an empty map.
     */
    public void openServiceChannel(int channelType) {

        Bundle bundle=new Bundle();
        bundle.putInt("versionId",investParams.getVersionsID());
        ActivityLauncher.launchWithIdAndBundle(selfContext, investParams.getServiceid(),
                investParams.getServiceName(), investParams.getServiceIcon(), investParams.getServiceid(), channelType,bundle);
        Map<String, Object> params = new HashMap<>(1);
        switch (channelType){
            case 0:
                params.put("action", "click_touservice_chatdetail_workroom");//点击到研究-聊天详情-研究聊天室
                break;
            case 102:
                params.put("action", "click_touservice_chatdetail_holdcheck");//点击到研究-聊天详情-持仓检测
                break;
            case 103:
                params.put("action", "click_touservice_chatdetail_stockask");//点击到研究-聊天详情-个股询问
                break;
        }

        buriedPointProxy.onEvent(selfContext, params);

    }


    /**
     * Hides every page and shows the one at index in a single transaction. With an empty list or
     * an index past the end, such as index 1 when only the strategy page exists, nothing changes.
     */
    private void showFragment(int index) {
        if(fragments.size() == 0 ||  index > fragments.size() - 1){
            return;
        }
        Fragment fragment = fragments.get(index);
        final FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

        for (Fragment f : fragments) {
            transaction.hide(f);
        }

        transaction.show(fragment);


        transaction.commitAllowingStateLoss();
    }


    private void loadArguments() {
        // Expects the bundle set by newInstance; a fragment built without arguments fails here on
        // null.
        Bundle args = getArguments();
        investParams = (InvestParamsDao) args.getSerializable(InvestParamsDao.class.getSimpleName());

    }

    /**
     * Does nothing until initialize has created titleAdapter.
     */
    public void refresh4(){
        if(titleAdapter != null){
            titleAdapter.checkItem(selectedIndex);
            // The title's buttons (whose check shows a page) come from a title that may be empty,
            // so the page asked for is shown here as well.
            showFragment(selectedIndex);
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views; the unbinder throws if it is unbound a second time.
        unbinder.unbind();
        titleAdapter.destroy();
    }


    /**
     * Tab entry used by the investment manager activity. It supplies the tab's name, title and
     * icon, and it adds, shows or hides the fragment found under RESEARCH_TAG in the activity's
     * manager.
     */
    public static class ResearchTab implements ActivityInvestManager.TabInterface {

        private InvestParamsDao params;

        public ResearchTab(InvestParamsDao params) {
            this.params = params;
        }

        @Override
        public String getTabItemName() {
            return FragmentResearch.RESEARCH_TAG;
        }

        @Override
        public int getTabItemTitleResId() {
            return R.string.invest_title_research;
        }

        @Override
        public int getTabItemIconResId() {
            return R.drawable.selector_invest_tab_research;
        }

        @Override
        public void tabItemActivity(FragmentActivity fragmentActivity, FragmentTransaction transaction, boolean currentFragment) {
            Fragment fragment = fragmentActivity.getSupportFragmentManager().findFragmentByTag(FragmentResearch.RESEARCH_TAG);
            if (currentFragment == false) {
                if(fragment !=null){
                    transaction.hide(fragment);
                }

            } else {
                // A fragment created here still has a null titleAdapter, so the refresh4 call that
                // follows does nothing until initialize runs. An existing fragment is re-checked
                // and shown at selectedIndex.
                if (fragment == null) {
                    fragment = FragmentResearch.newInstance(params);
                    transaction.add(R.id.real_tab_content, fragment, FragmentResearch.RESEARCH_TAG);
                } else {
                    transaction.show(fragment);
                }

                ((FragmentResearch) fragment).refresh4();
            }
        }

        @Override
        public void setFragmentIndex(int index) {
            selectedIndex = index;
        }

    }

}
