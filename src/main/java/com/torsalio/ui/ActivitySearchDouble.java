/*
 * Hosts two search fragments on one screen and switches between them with a two-button radio
 * group. onCreate reads the starting tab from the "type" extra, wires the views and the listener,
 * and then checks the matching button. The check-change listener calls changeTabFragment, which
 * creates that button's fragment on first use and passes it to replaceFragment. replaceFragment
 * adds or shows the chosen fragment in R.id.frame_center_layout and hides the other one in a
 * single transaction, so fragments are kept rather than destroyed when the tab changes.
 */
package com.torsalio.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.torsalio.base.BaseActivity;
import com.torsalio.base.BaseFragment;
import com.torsalio.tgw.R;

public class ActivitySearchDouble extends BaseActivity {
    private int Type = 0;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private RadioGroup radioGroup;
    private RadioButton radioBtn_left;
    private RadioButton radioBtn_right;

    FragmentSearchGenius fragmentSearchGenius = null;
    FragmentSearchStock fragmentSearchStock = null;
    /**
     * This array is built when the instance is constructed, while both fragment fields are still
     * null, so it starts as two nulls. changeTabFragment rebuilds it after creating a fragment.
     */
    BaseFragment[] fragments = {fragmentSearchGenius, fragmentSearchStock};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Type = getIntent().getExtras().getInt("type", 0);
        initView();
        initActionBar();
        initListener();
        // This runs after initListener so that the check fires onCheckedChanged and loads the
        // first fragment. A type other than 0 or 1 checks nothing, so no fragment is shown.
        setRadioChecked(Type);
    }

    public void initActionBar() {
        setShowActionBarButton(5);
    }

    public void initView() {
        fragmentManager = getSupportFragmentManager();
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        radioBtn_left = (RadioButton) findViewById(R.id.radioBtn_left);
        radioBtn_right = (RadioButton) findViewById(R.id.radioBtn_right);
        radioBtn_left.setText(getString(R.string.genius_search));
        radioBtn_right.setText(getString(R.string.stock_search));
        setTitle("");
    }

    public void initListener() {
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int isCheckId = group.getCheckedRadioButtonId();
                changeTabFragment(isCheckId);
            }
        });
    }

    /**
     * 设置默认选中
     */
    public void setRadioChecked(int type) {
        switch (type) {
            case 0:
                radioBtn_left.setChecked(true);
                break;
            case 1:
                radioBtn_right.setChecked(true);
                break;
        }
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_search_double);
    }

    public void replaceFragment(BaseFragment fragment, BaseFragment[] fragments) {
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // On the first visit a tab's fragment is added to the container. Later visits only show it
        // again, which keeps its state.
        if (!fragment.isAdded()) {
            fragmentTransaction.add(R.id.frame_center_layout, fragment);
        } else {
            fragmentTransaction.show(fragment);
        }
        for (int i = 0; i < fragments.length; i++) {
            BaseFragment temp = fragments[i];
            // This skips nulls (a tab not yet opened) and the fragment being shown, which is
            // matched by hashCode, so only the other tab gets hidden.
            if (temp != null && temp.hashCode() != fragment.hashCode()) {
                fragmentTransaction.hide(temp);
            }
        }
        fragmentTransaction.commit();
    }

    public void changeTabFragment(int isCheckId) {
        switch (isCheckId) {
            case R.id.radioBtn_left:
                if (fragmentSearchGenius == null) {
                    fragmentSearchGenius = new FragmentSearchGenius();
                }
                fragments = new BaseFragment[]{fragmentSearchGenius, fragmentSearchStock};
                replaceFragment(fragmentSearchGenius, fragments);
                break;
            case R.id.radioBtn_right:
                if (fragmentSearchStock == null) {
                    fragmentSearchStock = new FragmentSearchStock();
                }
                fragments = new BaseFragment[]{fragmentSearchGenius, fragmentSearchStock};
                replaceFragment(fragmentSearchStock, fragments);
                break;
        }
    }
}
