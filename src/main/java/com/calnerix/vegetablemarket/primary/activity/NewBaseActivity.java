/*
 * Base for screens with a shared header. setBase_title_type looks up the header views and, for
 * each TYPE_ constant, shows one combination and hides the rest; initTitle instead binds a simpler
 * title bar whose back button finishes the screen. Both look up views in the current content view,
 * so a subclass has to call setContentView first. setTitle writes to whichever title view was
 * bound last. showMsg reuses a single Toast instance and updates its text.
 */
package com.calnerix.vegetablemarket.primary.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.calnerix.vegetablemarket.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 说明:根据所传的值确定title的布局
 * 
 * 
 */
public class NewBaseActivity extends FragmentActivity implements
		View.OnClickListener {

	private ImageButton ibPersonPay;// 右边的个人信息
	private TextView tvAddressArrive;// 送货地址，先定位后加载送货地址
	private ImageButton ibSearch;// 搜索框
	private TextView tvAddressLocation;// 单独的定位图标
	private ImageButton ibBack;// 返回按钮
	private TextView tvTitle;// 标题
	private RadioGroup rgGroupRadios;// 单选按钮
	private RadioButton rbLeftRadioBtn, rbRightRadioBtn;// 左、右单选按钮
	/**
	 * Created on the first showMsg call and reused after that.
	 */
	private Toast mToast;
	public ImageView action_right;
	public Button action_left;
	protected DisplayImageOptions imageOptions;// 图片配置
	protected DisplayImageOptions avatarOptions;// 头像图片配置
	public ImageButton btBack;

	/**
	 * The value is stored first, then all nine header views are looked up. The current layout must
	 * contain every id, or setVisibility on a missing view fails. A type outside 0–4 binds the
	 * views but leaves their visibility unchanged.
	 */
	public void setBase_title_type(int base_title_type) {
		this.base_title_type = base_title_type;

		ibPersonPay = (ImageButton) this.findViewById(R.id.ib_public_person_pay);
		tvAddressArrive = (TextView) this
				.findViewById(R.id.tv_public_address_arrive);
		ibSearch = (ImageButton) this.findViewById(R.id.ib_public_search);
		tvAddressLocation = (TextView) this
				.findViewById(R.id.tv_address_location);
		ibBack = (ImageButton) this.findViewById(R.id.ib_public_back_imagebtn);
		tvTitle = (TextView) this.findViewById(R.id.tv_public_title);
		rgGroupRadios = (RadioGroup) this
				.findViewById(R.id.rg_public_radio_group);
		rbLeftRadioBtn = (RadioButton) this
				.findViewById(R.id.rb_public_radio_left);
		rbRightRadioBtn = (RadioButton) this
				.findViewById(R.id.rb_public_radio_right);
		switch (base_title_type) {
		case TYPE_HOME:
			ibPersonPay.setVisibility(View.VISIBLE);
			tvAddressArrive.setVisibility(View.VISIBLE);
			ibSearch.setVisibility(View.VISIBLE);
			tvAddressLocation.setVisibility(View.GONE);
			ibBack.setVisibility(View.GONE);
			tvTitle.setVisibility(View.GONE);
			rgGroupRadios.setVisibility(View.GONE);
			rbLeftRadioBtn.setVisibility(View.GONE);
			rbRightRadioBtn.setVisibility(View.GONE);
			break;

		case TYPE_LOCATION_NO_RESULT:
			tvAddressLocation.setVisibility(View.VISIBLE);
			ibPersonPay.setVisibility(View.GONE);
			tvAddressArrive.setVisibility(View.GONE);
			ibSearch.setVisibility(View.GONE);
			ibBack.setVisibility(View.GONE);
			tvTitle.setVisibility(View.GONE);
			rgGroupRadios.setVisibility(View.GONE);
			rbLeftRadioBtn.setVisibility(View.GONE);
			rbRightRadioBtn.setVisibility(View.GONE);

			break;

		case TYPE_BACK_AND_TITLE:

			ibBack.setVisibility(View.VISIBLE);
			tvTitle.setVisibility(View.VISIBLE);
			ibPersonPay.setVisibility(View.GONE);
			tvAddressArrive.setVisibility(View.GONE);
			ibSearch.setVisibility(View.GONE);
			tvAddressLocation.setVisibility(View.GONE);
			rgGroupRadios.setVisibility(View.GONE);
			rbLeftRadioBtn.setVisibility(View.GONE);
			rbRightRadioBtn.setVisibility(View.GONE);
			break;
		case TYPE_BACK_AND_CHOOSEBTNS:
			ibBack.setVisibility(View.VISIBLE);
			rgGroupRadios.setVisibility(View.VISIBLE);
			rbLeftRadioBtn.setVisibility(View.VISIBLE);
			rbRightRadioBtn.setVisibility(View.VISIBLE);
			ibPersonPay.setVisibility(View.GONE);
			tvAddressArrive.setVisibility(View.GONE);
			ibSearch.setVisibility(View.GONE);
			tvAddressLocation.setVisibility(View.GONE);
			tvTitle.setVisibility(View.GONE);

			break;
		case TYPE_CHOOSEBTNS_AND_SEARCH:

			// Type 4 is the only one that shows search and the radio buttons without the back
			// button.
			ibSearch.setVisibility(View.VISIBLE);
			rgGroupRadios.setVisibility(View.VISIBLE);
			rbLeftRadioBtn.setVisibility(View.VISIBLE);
			rbRightRadioBtn.setVisibility(View.VISIBLE);
			ibPersonPay.setVisibility(View.GONE);
			tvAddressArrive.setVisibility(View.GONE);
			tvAddressLocation.setVisibility(View.GONE);
			ibBack.setVisibility(View.GONE);
			tvTitle.setVisibility(View.GONE);
			break;

		default:
			break;
		}

	}

	public static final int TYPE_HOME = 0;// 首页以及多出类似首页的布局都用这个，先定位后加载送货地址
	public static final int TYPE_LOCATION_NO_RESULT = 1;// 带单独定位图标的布局
	public static final int TYPE_BACK_AND_TITLE = 2;// 带有返回和title的布局
	public static final int TYPE_BACK_AND_CHOOSEBTNS = 3;// 带有返回和左、右按钮的布局
	public static final int TYPE_CHOOSEBTNS_AND_SEARCH = 4;// 带有搜索和左、右按钮的布局
	
	/**
	 * Only recorded by setBase_title_type; nothing shown here reads it back.
	 */
	private int base_title_type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A subclass that calls setContentView after super.onCreate replaces this layout, so the
		// header ids must then exist in the subclass's own layout.
		setContentView(R.layout.head_title_line_new_base);
	}

	@Override
	protected void onResume() {
		super.onResume();

		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	/**
	 * 设置title的字
	 * 
	 * @param titleString
	 */
	protected void setTitle(String titleString) {

		// tvTitle is null until setBase_title_type or initTitle has run. It points to
		// tv_public_title or public_title_text, depending on which of the two ran last.
		tvTitle.setText(titleString);
	}

	/**
	 * view点击事件
	 */
	@Override
	public void onClick(View v) {
		// Only the back image button is handled; a subclass that overrides onClick keeps this
		// behaviour only if it calls super.
		switch (v.getId()) {
		case R.id.ib_public_back_imagebtn:// 返回
			finish();
			break;

		}
	}

	/**
	 * 显示提示消息,字符串
	 */
	public void showMsg(String msg) {
		// Reusing one Toast means a second message updates and re-shows the same toast.
		if (mToast == null) {
			mToast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
		} else {
			mToast.setText(msg);
		}
		mToast.show();
	}

	/**
	 * 显示提示消息，资源id
	 */
	public void showMsg(int resId) {
		if (mToast == null) {
			mToast = Toast.makeText(this, resId, Toast.LENGTH_SHORT);
		} else {
			mToast.setText(resId);
		}
		mToast.show();
	}
	/**
	 * 默认标题栏
	 */
	public void initTitle(String title) {
		// This rebinds tvTitle, so later setTitle calls write to this simpler bar's title view.
		tvTitle = (TextView) findViewById(R.id.public_title_text);
		tvTitle.setText(title);
		btBack = (ImageButton) findViewById(R.id.public_titile_back);
		// This back button finishes the screen directly, without going through onClick.
		btBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Only looked up here, with no listener attached; subclasses use the public field.
		action_left = (Button) findViewById(R.id.public_title_action_left);
	}

}
