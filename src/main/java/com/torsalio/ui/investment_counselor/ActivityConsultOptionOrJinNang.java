/*
 * Hosts one list for a consulting id: viewpoints when tabIndex is TAB_OPTION, or the 锦囊 list when
 * it is TAB_JIN_NANG. onCreate reads the id and tab from the Intent, with 0 as the default for
 * both, so a bare Intent shows viewpoints. It then places the matching fragment in the container
 * and sets the matching title.
 */
package com.torsalio.ui.investment_counselor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.torsalio.base.BaseActivity;
import com.torsalio.base.BaseFragment;
import com.torsalio.tgw.R;

/**
 * 锦囊，观点
 */

public class ActivityConsultOptionOrJinNang extends BaseActivity {

  public static final String TAG = ActivityConsultOptionOrJinNang.class.getSimpleName();

  public static final int TAB_OPTION = 0;
  public static final int TAB_JIN_NANG = 1;
  /**
   * Intent extra keys written by launch and read by readIntentExtras.
   */
  public static final String CONSULT_ID = "consultingId";
  public static final String TAB_INDEX = "tab_index";

  public static void launch(Activity activity, int consultingId, int tabIndex) {
    Intent intent = new Intent(activity, ActivityConsultOptionOrJinNang.class);
    intent.putExtra(CONSULT_ID, consultingId);
    intent.putExtra(TAB_INDEX, tabIndex);
    activity.startActivity(intent);
  }

  private int consultingId;

  private int tabIndex;

  @Override protected void setLayout() {
    setContentView(R.layout.activity_consult_option_and_jin_nang);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    readIntentExtras();
    setupFragment();
    setupActionBar();
    afterSetup();
  }

  private void readIntentExtras() {
    consultingId = getIntent().getIntExtra(CONSULT_ID, 0);
    tabIndex = getIntent().getIntExtra(TAB_INDEX, 0);
  }

  private void setupFragment() {
    BaseFragment fragment = null;
    // Only these two tab values pick a fragment, and the same two values decide the title in
    // setupActionBar.
    if (tabIndex == TAB_OPTION) {
      fragment = ConsultingOptionListFragment.newInstance(consultingId);
    } else if (tabIndex == TAB_JIN_NANG) {
      fragment = ConsultingKitListFragment.newInstance(consultingId);
    }
    FragmentManager fm = getSupportFragmentManager();
    FragmentTransaction ft = fm.beginTransaction();
    ft.replace(R.id.fl_container, fragment);
    // Commits even if the activity state has already been saved, instead of throwing.
    ft.commitAllowingStateLoss();
  }

  private void setupActionBar() {
    setShowActionBarButton(1);
    if(tabIndex == TAB_OPTION) {
      setTitle("观点");
    } else if (tabIndex == TAB_JIN_NANG) {
      setTitle("锦囊");
    }
  }

  private void afterSetup() {
  }
}
