/*
 * Base activity that publishes its support fragment manager in a static field so the static
 * turnToFragment can switch fragments without an activity reference. The field is refreshed in
 * onCreate and onResume and cleared in onDestroy only if it still belongs to the activity being
 * destroyed, so a newer activity's manager survives. turnToFragment therefore works only while
 * such an activity has set the field.
 */
package com.calnerix.vegetablemarket.primary.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

public class XXBaseActivity extends FragmentActivity implements
		View.OnClickListener {

	private static final String TAG = XXBaseActivity.class.getSimpleName();

	/**
	 * Static, so all instances share one manager; the most recently created or resumed
	 * activity's manager wins.
	 */
	private static FragmentManager mfragmentManager;
	
	

	public FragmentManager getMfragmentManager() {
		return mfragmentManager;
	}

	public void setMfragmentManager(FragmentManager mfragmentManager) {
		this.mfragmentManager = mfragmentManager;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mfragmentManager = this.getSupportFragmentManager();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mfragmentManager = this.getSupportFragmentManager();
	}

	@Override
	protected void onDestroy() {
		if (mfragmentManager == this.getSupportFragmentManager()) {
			mfragmentManager = null;
		}
		super.onDestroy();
	}

	/**
	 * 切换Fragment并且将原有的Fragment隐藏
	 *
	 * @param fromFragmentClass
	 *            原有的Fragment(null值表示，没有要隐藏的Fragment)
	 * @param toFragmentClass
	 *            需要跳转到的Fragment(null值表示，只隐藏已有的Fragment)
	 * @param contentViewId
	 *            Fragment的容器ID
	 * @param args
	 *            Fragment所需的参数
	 */
	@SuppressWarnings("unchecked")
	public static void turnToFragment(Class<? extends Fragment> fromFragmentClass,
			Class<? extends Fragment> toFragmentClass, int contentViewId,
			Bundle args) {

		FragmentTransaction fragmentTransaction = mfragmentManager
				.beginTransaction();

		// Every fragment the manager holds is hidden in the same transaction, so once committed
		// the target is the only one shown.
		if (mfragmentManager.getFragments() != null) {
			for (int i = 0; i < mfragmentManager.getFragments().size(); i++) {
				fragmentTransaction.hide(mfragmentManager.getFragments()
						.get(i));
			}
		}

		if (toFragmentClass != null) {

			String fromTag = null;
			if (fromFragmentClass != null) {
				fromTag = fromFragmentClass.getSimpleName();
			}
			// Tags are the classes' simple names, so one instance per simple name is found and
			// reused; a second call for the same class finds the fragment added by the first and
			// just shows it.
			String toTag = toFragmentClass.getSimpleName();

			Fragment fromFragment = null;
			if (!TextUtils.isEmpty(fromTag)) {
				fromFragment = mfragmentManager.findFragmentByTag(fromTag);
			}

			Fragment toFragment = mfragmentManager.findFragmentByTag(toTag);

			if (toFragment == null) {
				try {
					// New instances need a public no-argument constructor and always get a Bundle,
					// empty when args is null, so the merge below has a bundle to write into.
					toFragment = toFragmentClass.newInstance();
					toFragment.setArguments(args != null ? args : new Bundle());

				} catch (InstantiationException e) {
					Log.e(TAG, e.getMessage(), e);
				} catch (IllegalAccessException e) {
					Log.e(TAG, e.getMessage(), e);
				}
			}
			// For a reused fragment, non-empty args are merged into its existing arguments,
			// overwriting matching keys instead of replacing the bundle.
			if (args != null && !args.isEmpty()) {
				toFragment.getArguments().putAll(args);
			}

			if (fromFragment != null) {
				fragmentTransaction.hide(fromFragment);
				Log.i(TAG, "hide Fragment----" + fromFragment);
			}
			if (!toFragment.isAdded()) {
				// Adding under toTag is what lets later calls find this fragment by tag.
				fragmentTransaction.add(contentViewId, toFragment, toTag);
				Log.e(TAG, "add Fragment----" + toFragment);
			}

			fragmentTransaction.show(toFragment);
			fragmentTransaction.commitAllowingStateLoss();
		}
	}

	@Override
	public void onClick(View v) {
	}
}
