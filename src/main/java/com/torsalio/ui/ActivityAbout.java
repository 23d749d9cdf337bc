/*
 * Shows two tabbed web pages in one container. Each button tap builds a FragmentWeb for its title
 * and request address the first time it is needed, adds it to center_layout once, and afterwards
 * only shows it while hiding the other page. onCreate must run initData before initView, because
 * the first page is built from title[0] and URL[0]. initView must run before initLineter, because
 * the listeners go on the buttons it looks up. The two page fields and the fragments array are
 * shared by showTagFragment and replaceFragment.
 */
package com.torsalio.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;

import com.torsalio.base.BaseActivity;
import com.torsalio.base.BaseFragment;
import com.torsalio.tgw.R;

public class ActivityAbout extends BaseActivity {
    private static final String TAG = ActivityAbout.class.getSimpleName();
    /**
     * replaceFragment uses TAG_TEAM only for professional_team_fragment and TAG_COMPANY for any
     * other page.
     */
    private static final String TAG_COMPANY = "company_introduction";
    private static final String TAG_TEAM = "professional_team";
    /** 上下文 */
    BaseActivity selfContext = this;
    /** 公司介绍 */
    BaseFragment company_introduction_fragment;
    /** 专业团队 */
    BaseFragment professional_team_fragment;
    /**
     * Index 0 belongs to the company page and index 1 to the team page in both arrays, and
     * FragmentWeb is always built from the matching pair title[i] and URL[i].
     */
    String[] title;
    String[] URL;

    /**
     *  公司介绍
     */
    Button left_btn;
    /**
     *  专业团队
     */
    Button right_btn;

    FragmentManager fragmentManager;
    /**
     * Rebuilt before every switch, because professional_team_fragment stays null until the right
     * button is first tapped; null entries are skipped when hiding.
     */
    BaseFragment[] fragments;
    /**
     * Holds only the most recent transaction, since each replaceFragment call begins a new one.
     */
    FragmentTransaction fragmentTrans;

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_about);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initView();
        initLineter();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 初始化数据
     */
    public void initData() {
        //标题
        title = new String[] { getApp().getString(
                R.string.company_introduction),
                getApp().getString(R.string.professional_team)};
        //请求 url
        URL = new String[] { "http://www.company.example/ciApp/gsjs/index",
                "http://www.company.example/ciApp/team/index" };
    }


    /**
     *  初始化 view  ActivityAbout
     */
    public void initView() {
        fragmentManager = getSupportFragmentManager();
        left_btn = (Button) findViewById(R.id.left_btn);
        right_btn = (Button) findViewById(R.id.right_btn);
        // Pages restored with a recreated screen come back without their address, so they are
        // removed and the tabs are built again.
        for (String tag : new String[] { TAG_COMPANY, TAG_TEAM }) {
            Fragment restored = fragmentManager.findFragmentByTag(tag);
            if (restored != null) {
                fragmentManager.beginTransaction().remove(restored).commit();
            }
        }
        // On a fresh start this field is still null here, so the company page is built and becomes
        // the default tab.
        if (null == company_introduction_fragment) {
            company_introduction_fragment = new FragmentWeb(title[0], URL[0]);
        }
        fragments = new BaseFragment[] { company_introduction_fragment,
                professional_team_fragment };
        replaceFragment(company_introduction_fragment, fragments);
    }

    public void initLineter() {
        btnAddReplaceListener(left_btn);
        btnAddReplaceListener(right_btn);
    }

    /**
     *  添加按钮事件帮助函数  ActivityAbout
     * @param btn
     */
    public void btnAddReplaceListener(View btn) {
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTagFragment(view.getId());
            }
        });
    }

    /**
     *   btnAddReplaceListener（） 里面的 配合
     * @param id
     */
    public void showTagFragment(int id) {
        // Example: the first right tap creates the team page, builds {company, team}, adds the
        // team page under TAG_TEAM and hides the company page; a later left tap finds the company
        // page already added and only shows it, hiding the team page.
        switch (id) {
            case R.id.left_btn:
                if (null == company_introduction_fragment) {
                    company_introduction_fragment = new FragmentWeb(title[0], URL[0]);
                }
                fragments = new BaseFragment[] { company_introduction_fragment,
                        professional_team_fragment };
                replaceFragment(company_introduction_fragment, fragments);
                break;
            case R.id.right_btn:
                if (null == professional_team_fragment) {
                    professional_team_fragment = new FragmentWeb(title[1], URL[1]);
                }
                fragments = new BaseFragment[] { company_introduction_fragment,
                        professional_team_fragment };
                replaceFragment(professional_team_fragment, fragments);
                break;
            default:
                break;
        }
    }

    /**
     * 加载fragment ActivityAbout
     *
     * @param showfragment
     * @param fragments
     */
    public void replaceFragment(BaseFragment showfragment,
                                BaseFragment[] fragments) {
        // Does nothing until initView has set fragmentManager.
        if (fragmentManager != null) {
            fragmentTrans = fragmentManager.beginTransaction();
            // A page is added only once and is then shown or hidden, so it stays in the manager
            // between switches.
            if (!showfragment.isAdded()) {
                fragmentTrans.add(R.id.center_layout, showfragment,
                        showfragment == professional_team_fragment ? TAG_TEAM : TAG_COMPANY);
            } else {
                fragmentTrans.show(showfragment);
            }
            for (int i = 0; i < fragments.length; i++) {
                BaseFragment otherfragment = fragments[i];
                // Every other non-null page in the array is hidden, and pages are told apart by
                // hashCode.
                if (otherfragment != null
                        && otherfragment.hashCode() != showfragment.hashCode()) {
                    fragmentTrans.hide(otherfragment);
                }
            }
            fragmentTrans.commit();
        }
    }

}
