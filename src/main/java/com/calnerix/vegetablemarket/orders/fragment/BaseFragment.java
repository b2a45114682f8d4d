package com.calnerix.vegetablemarket.orders.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.calnerix.vegetablemarket.utils.DialogTool;
import com.calnerix.vegetablemarket.utils.NetWorkUtil;

/**
 * Base of the app's fragments: short toasts, a network check and the progress dialog shown while
 * an order list loads.
 */
public class BaseFragment extends Fragment {

	private Toast mToast;
	private ProgressDialog mProgressDialog;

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

	protected void showMsg(int resId) {
		showMsg(getString(resId));
	}

	/**
	 * 判断是否有网络连接
	 */
	public boolean checkNetworkAvailable(Context context) {
		return NetWorkUtil.netWorkConnection(context);
	}

	/**
	 * 显示带取列表的加载对话框. One non-cancelable dialog is made and reused; later calls only
	 * change its title and message.
	 */
	public void showDaiquProgressDialog(String strTitle, String strMessage) {
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(getActivity());
			mProgressDialog.setCancelable(false);
		}
		mProgressDialog.setTitle(strTitle);
		mProgressDialog.setMessage(strMessage);
		mProgressDialog.show();
	}

	public void dismissDaiQuProgressDialog() {
		DialogTool.dismissDialog(mProgressDialog);
	}

	/**
	 * 取消提示dialog
	 */
	public void dismissProgressDialog() {
		DialogTool.dismissDialog(mProgressDialog);
	}
}
