package com.torsalio.base;

/**
 * 默认Fragment
 */
public class DefaultFragment extends BaseFragment {
	
}
