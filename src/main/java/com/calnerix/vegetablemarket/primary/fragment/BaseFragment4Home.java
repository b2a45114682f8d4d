package com.calnerix.vegetablemarket.primary.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.calnerix.vegetablemarket.utils.NetWorkUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Base of the home screen's fragments: short toasts, a network check and the image options a
 * subclass sets for its pictures.
 */
public class BaseFragment4Home extends Fragment {

	private Toast mToast;
	protected DisplayImageOptions imageOptions;

	/**
	 * 显示短Toast. One Toast is reused, so a new message replaces the one on screen.
	 */
	public void showMsg(String msg) {
		if (mToast == null) {
			mToast = Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT);
		} else {
			mToast.setText(msg);
		}
		mToast.show();
	}

	/**
	 * 判断是否有网络连接
	 */
	public boolean checkNetworkAvailable(Context context) {
		return NetWorkUtil.netWorkConnection(context);
	}
}
