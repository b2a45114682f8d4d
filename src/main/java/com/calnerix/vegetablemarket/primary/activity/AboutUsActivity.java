/*
 * Shows an about screen: it inflates the layout, sets a fixed title, fills a label with the
 * installed package's version name and routes row taps to onClick, where two rows open other
 * screens. StatService pause and resume calls bracket each visible period for usage statistics.
 */
package com.calnerix.vegetablemarket.primary.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.activity.BaseActivity;
import com.calnerix.vegetablemarket.activity.GuideWelcomeActivity;
import com.calnerix.vegetablemarket.webkit.activity.MyWebViewActivity;

public class AboutUsActivity extends BaseActivity {
	private LinearLayout llComment;
	private LinearLayout llProtocol;
	private TextView tvVersionNumber;
	private String versionCode;
	private LinearLayout llVersionIntroduction;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		initTitle("关于邻当");

		// Must run after setContentView, because every lookup reads from the inflated layout.
		findByView();


	}
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	private void findByView() {
		tvVersionNumber=(TextView) findViewById(R.id.tv_version);
		llComment = (LinearLayout) findViewById(R.id.ll_comment);
		llProtocol = (LinearLayout) findViewById(R.id.ll_protocol);
		llVersionIntroduction = (LinearLayout) findViewById(R.id.ll_version_introduction);
		llComment.setOnClickListener(this);
		llProtocol.setOnClickListener(this);
		llVersionIntroduction.setOnClickListener(this);
		// Reads this app's own package info; flag 0 asks for no extra sections. The versionName
		// string (for example "1.2") is appended to the fixed prefix, so the label reads prefix +
		// "1.2". If the lookup fails, only the stack trace is printed and the label keeps its
		// layout text.
		PackageManager manager = this.getPackageManager();
		try {
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			versionCode = info.versionName;
			tvVersionNumber.setText("邻当" + versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		// The super call runs first so the base class also sees every click; only the two ids
		// below start a screen here, and other ids fall through.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_protocol:
			Intent intent = new Intent();
			intent.setClass(this, MyWebViewActivity.class);
			String st_url="https://shimo.im/doc/I5V9Uyb6LvckMNjo";
			// The target page address travels in the "loadurl" extra.
			intent.putExtra("loadurl", st_url);
			startActivity(intent);
			break;
		case R.id.ll_version_introduction:
			Intent in = new Intent(this, GuideWelcomeActivity.class);
			in.putExtra("about", "introduction");
			startActivity(in);
			break;
		default:
			break;
		}
	}

}
