/*
 * Hosts two child fragments, a stock pool and operation suggestions, in one container and switches
 * between them from a two-title bar by hiding one and showing the other. newInstance puts an
 * InvestParamsDao into the arguments, and initialize reads it back before building the children.
 * The selected position lives in a static fragmentIndex shared by all instances and by TabFactory,
 * so the chosen title outlives a recreated fragment. TabFactory adds or shows this fragment as one
 * tab of the host activity. The title's right button opens the consultant chat and records a
 * tracking event.
 */
package com.torsalio.ui;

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
import com.torsalio.tgw.R;
import com.torsalio.ui.investservice.FragmentResearch;
import com.torsalio.utils.ActivityLauncher;
import com.torsalio.widget.LayoutTitle;
import com.torsalio.widget.TitleChoiceView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 股票池和操作建议
 */

public class FragmentInvesStockAndSuggest extends BaseFragment {
    public static final String TAG = FragmentResearch.class.getSimpleName();
    public static final String TAB_ITEM_NAME = "stock";

    @BindView(R.id.layout_title)
    LayoutTitle layoutTitle;
    @BindView(R.id.fl_container)
    FrameLayout flContainer;
    private InvestalServiceTitleAdapter titleAdapter;
    /**
     * Static, so it is shared across instances and written both by the radio listener and by
     * TabFactory.setFragmentIndex. It indexes fragmentList, so only 0 and 1 are valid.
     */
    private static int fragmentIndex = 0;

    private InvestParamsDao investParamsDao;
    Unbinder unbinder;

    private List<Fragment> fragmentList = new ArrayList<>();

    public static FragmentInvesStockAndSuggest newInstance(InvestParamsDao investParamsDao) {
        Bundle bundle = new Bundle();
        // The key is the class's simple name; getResult reads the bundle back with the same key.
        bundle.putSerializable(InvestParamsDao.class.getSimpleName(), investParamsDao);
        FragmentInvesStockAndSuggest fragment = new FragmentInvesStockAndSuggest();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_research, container, false);
        // Binds the annotated fields; onDestroyView releases them through unbinder.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initialize(Bundle savedInstanceState) {
        getResult();
        titleAdapter = new InvestalServiceTitleAdapter(getActivity());
        layoutTitle.setAdapter(titleAdapter);
        titleAdapter.setTitle("  股票池  ,操作建议");
        titleAdapter.setRadioListener(new TitleChoiceView.OnRadioButtonChecked() {
            @Override
            public void onChecked(int position) {
                // The radio position indexes fragmentList, so 0 shows the stock pool and 1 shows
                // the operation suggestions.
                setFragment(position);
                fragmentIndex = position;
            }
        });
        titleAdapter.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toActivityGroupChat(0);
            }
        });

        // After recreation the child manager may still hold both children under their class-name
        // tags. Those are reused, and only missing ones are created and added, so no copies stack
        // up in the container.
        FragmentInvesStockPool fragmentStockPool = (FragmentInvesStockPool) getChildFragmentManager().findFragmentByTag(FragmentInvesStockPool.class.getSimpleName());
        FragmentOperationSuggest fragmentOperationSuggest = (FragmentOperationSuggest) getChildFragmentManager().findFragmentByTag(FragmentOperationSuggest.class.getSimpleName());
        boolean addStockPool = fragmentStockPool == null;
        boolean addOperationSuggest = fragmentOperationSuggest == null;
        if (addStockPool) {
            fragmentStockPool = FragmentInvesStockPool.newInstance(investParamsDao);
        }
        if (addOperationSuggest) {
            fragmentOperationSuggest = FragmentOperationSuggest.newInstance(investParamsDao);
        }
        // The list is rebuilt on every initialize so its order (pool, then suggestions) stays
        // aligned with the title positions.
        fragmentList.clear();
        fragmentList.add(fragmentStockPool);
        fragmentList.add(fragmentOperationSuggest);

        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        // 子Fragment采用add和hide的处理方式
        if (addStockPool) {
            fragmentTransaction.add(R.id.fl_container, fragmentStockPool, FragmentInvesStockPool.class.getSimpleName());
        }
        if (addOperationSuggest) {
            fragmentTransaction.add(R.id.fl_container, fragmentOperationSuggest, FragmentOperationSuggest.class.getSimpleName());
        }
        // commitAllowingStateLoss lets the commit go ahead even after the state has been saved,
        // and does not throw in that case.
        fragmentTransaction.commitAllowingStateLoss();
        // Selects the stored position in the title once both children are in fragmentList.
        titleAdapter.checkItem(fragmentIndex);
    }

    public void toActivityGroupChat(int tag) {
        Bundle bundle = new Bundle();
        bundle.putInt("versionId", investParamsDao.getVersionsID());
        //跳转到投顾聊天
        ActivityLauncher.launchWithIdAndBundle(selfContext,
                investParamsDao.getServiceid(),
                investParamsDao.getServiceName(),
                investParamsDao.getServiceIcon(),
                investParamsDao.getServiceid(),
                tag, bundle);

        // Tag 0 adds the consultant and workroom ids plus an action, and 102 adds only an action.
        // Any other tag sends the map empty.
        Map<String, Object> params = new HashMap<>(1);
        switch (tag) {
            case 0:
                if (investParamsDao != null) {
                    params.put("consultid", investParamsDao.getServiceid());
                    params.put("workroomid", investParamsDao.getWorkRoomID());
                }
                params.put("action", "click_touservice_chatdetail_workroom");
                break;

            case 102:
                params.put("action", "click_touservice_chatdetail_holdcheck");
                break;
        }
        buriedPointProxy.onEvent(selfContext, params);
    }

    public void setTagPosition() {
        if (titleAdapter != null) {
            // titleAdapter stays null until initialize has run, so on a freshly added fragment
            // this does nothing.
            titleAdapter.checkItem(fragmentIndex);
        }
    }

    private void setFragment(int position) {
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        // Every child is hidden before one is shown, so only the chosen one stays visible;
        // position must lie within fragmentList.
        for (int i = 0; i < fragmentList.size(); i++) {
            fragmentTransaction.hide(fragmentList.get(i));
        }
        fragmentTransaction.show(fragmentList.get(position));
        fragmentTransaction.commitAllowingStateLoss();
    }

    private void getResult() {
        Bundle bundle = getArguments();
        // Relies on the arguments bundle that newInstance sets; a fragment built any other way has
        // no bundle here.
        investParamsDao = (InvestParamsDao) bundle.getSerializable(InvestParamsDao.class.getSimpleName());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields; a second call would throw.
        unbinder.unbind();
        titleAdapter.destroy();
    }

    public static class TabFactory implements ActivityInvestManager.TabInterface {
        private InvestParamsDao investParamsDao;

        public TabFactory(InvestParamsDao investParamsDao) {
            this.investParamsDao = investParamsDao;
        }

        @Override
        public String getTabItemName() {
            return TAB_ITEM_NAME;
        }

        @Override
        public int getTabItemTitleResId() {
            return R.string.search_stock;
        }

        @Override
        public int getTabItemIconResId() {
            return R.drawable.selector_invest_tab_stock;
        }

        @Override
        public void tabItemActivity(FragmentActivity activity, FragmentTransaction ft, boolean selected) {
            // Looks the fragment up in the activity's manager by TAB_ITEM_NAME, the same tag it is
            // added under below.
            Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(TAB_ITEM_NAME);
            if (!selected) {
                if (fragment != null) {
                    ft.hide(fragment);
                }
            } else {
                if (fragment == null) {
                    fragment = FragmentInvesStockAndSuggest.newInstance(investParamsDao);
                    ft.add(R.id.real_tab_content, fragment, TAB_ITEM_NAME);
                } else {
                    ft.show(fragment);
                }
                ((FragmentInvesStockAndSuggest) fragment).setTagPosition();
            }
        }

        @Override
        public void setFragmentIndex(int index) {
            // Writes the shared static index, which the next initialize or setTagPosition applies.
            fragmentIndex = index;
        }
    }
}
