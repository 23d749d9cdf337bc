/*
 * Empty fragment that adds nothing beyond BaseFragment's inherited behavior.
 */
package com.torsalio.ui;

import com.torsalio.base.BaseFragment;

public class FragmentPendingPayment extends BaseFragment{
}
