package com.calnerix.vegetablemarket.primary.fragment;

import com.calnerix.vegetablemarket.orders.fragment.BaseFragment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Base of the home screen's fragments: BaseFragment's short toasts and network check, and the
 * image options a subclass sets for its pictures.
 */
public class BaseFragment4Home extends BaseFragment {

	protected DisplayImageOptions imageOptions;
}
