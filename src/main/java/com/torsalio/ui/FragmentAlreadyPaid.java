package com.torsalio.ui;

import com.torsalio.base.BaseFragment;

/**
 * 已支付
 */
public class FragmentAlreadyPaid extends BaseFragment {}
