/*
 * Binds stalls to rows that show the name, an avatar, a product-on-sale count with styled digits,
 * an optional offers list through FullCutsAdapter, and a paged picture gallery with page dots.
 * getPicAdapterList splits each stall's products into pages of three and appends a trailing null
 * page. The gallery shows these pages through MyVegtablePicAdapter, and the dot strip gets one dot
 * per real page. Selecting the trailing page opens the stall's finish screen and steps the gallery
 * back. Tapping the row header opens the stall detail screen. Item sizes are worked out once in
 * the constructor from the screen width.
 */
package com.calnerix.vegetablemarket.newbuyvegetable.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.activity.stallower.StallDetailActivity;
import com.calnerix.vegetablemarket.activity.stallower.StallDetailFinishActivity;
import com.calnerix.vegetablemarket.asynctaskcontroller.AsyncController;
import com.calnerix.vegetablemarket.newbuyvegetable.bean.NewProductVegeBean;
import com.calnerix.vegetablemarket.newbuyvegetable.bean.NewVegetableBean;
import com.calnerix.vegetablemarket.primary.utils.StringFormatUtil;
import com.calnerix.vegetablemarket.primary.view.AlignLeftGallery;
import com.calnerix.vegetablemarket.utils.HttpData;
import com.calnerix.vegetablemarket.utils.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

/**
 * 摊位列表适配器
 * 
 */
@SuppressLint("ClickableViewAccessibility")
public class MyNewVegtaleAdapter extends BaseAdapter {
	private static final String TAG = "MyNewVegtaleAdapter";
	/**
	 * The caller's list object itself is kept, so refreshUi changes that same list.
	 */
	private List<NewVegetableBean> mlist;
	private Context context;
	/** LayoutInflater ,加载布局用的 */
	private LayoutInflater mInflater;
	private int screenWidth;
	/** 每一个item的宽度 */
	private int width;
	/** 每一个item的高度 */
	private int height;
	private LinearLayout.LayoutParams layoutParamsOne;
	private LinearLayout.LayoutParams layoutParams;
	private RelativeLayout.LayoutParams params;
	protected DisplayImageOptions avatarOptions;
	private ImageView[] dots;


	public MyNewVegtaleAdapter(Context context, List<NewVegetableBean> list) {
		super();
		this.context = context;
		this.mlist = list;
		mInflater = LayoutInflater.from(context);
		screenWidth = Util.getScreenWidthInt(context);
		// Three items fit across after 36dp of outer padding and two 26dp gaps. With dp2px giving
		// 108px and 78px on a 1080px screen, the width is (1080-108-156)/3 = 272px, and the height
		// is 272*85/88 = 262px after integer division.
		width = (Util.getScreenWidthInt(context) -Util.dp2px(context,36)-Util.dp2px(context,26)*2)/3;
		height = width*85/88;
		layoutParamsOne = new LinearLayout.LayoutParams(width,LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams = new LinearLayout.LayoutParams(width,LinearLayout.LayoutParams.WRAP_CONTENT);
		// The 26dp left margin makes the gap between items; layoutParamsOne has the same size
		// without a margin.
		layoutParams.setMargins(Util.dp2px(context,26), 0, 0, 0);
		params = new RelativeLayout.LayoutParams(width, height);
		// stall_default shows while an image loads and for an empty URI; a 1000px corner radius
		// rounds any normal-sized image into a circle.
		avatarOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.stall_default)
				.showImageForEmptyUri(R.drawable.stall_default)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.resetViewBeforeLoading(true)
				.displayer(new RoundedBitmapDisplayer(1000))
				.build();
	}
	@Override
	public int getCount() {
		return mlist.size();
	}

	@Override
	public Object getItem(int position) {
		return mlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * isClear true replaces the contents and false appends. A null or empty list adds nothing, and
	 * the view is notified in every case.
	 */
	public void refreshUi(List<NewVegetableBean> list,boolean isClear) {
		if(isClear){
			mlist.clear();
		}
		if(list!=null && list.size()>0){
			mlist.addAll(list);
		}
		notifyDataSetChanged();
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		
		Log.i("==tag","===list====item=====");
		// A new row is inflated only when none is recycled; its views are cached in a ViewHolder
		// kept in the row's tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.new_buycai_parent, null);
			viewHolder.ivPic=(ImageView) convertView.findViewById(R.id.iv_icon);
			viewHolder.tvShopName=(TextView) convertView.findViewById(R.id.tv_shop_name);
			viewHolder.tvTanweiHao=(TextView) convertView.findViewById(R.id.tv_tanweihao);
			viewHolder.lvYuihui= (ListView) convertView.findViewById(R.id.lv_yuihui);
			viewHolder.aligPic= (AlignLeftGallery) convertView.findViewById(R.id.alg_pics);
			viewHolder.rl_vegetable_goTostall = (RelativeLayout) convertView.findViewById(R.id.rl_vegetable_goTostall);
			viewHolder.llBuyIcon =(LinearLayout) convertView.findViewById(R.id.ll_buy);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.tvShopName.setText(mlist.get(position).getName());
		String caipinString = mlist.get(position).getAll_product_type_count()+"个菜品在售";
		String number = String.valueOf(mlist.get(position).getAll_product_type_count());
		// Only the leading digits get 15sp and text_or: a count of 12 gives "12个菜品在售" with the
		// span over characters 0 to 2.
		viewHolder.tvTanweiHao.setText(StringFormatUtil.getSizeSpanUsePx(context,caipinString,0,number.length(),Util.sp2px(context,15.0F),context.getResources().getColor(R.color.text_or)));
		// Both branches set the image, so a recycled row for a stall without a photo does not keep
		// the previous stall's avatar.
		if(!TextUtils.isEmpty(mlist.get(position).getSeller_photo())){
			AsyncController.setImageView(viewHolder.ivPic,HttpData.server("http://www.market.example/V2.2")+mlist.get(position).getSeller_photo(), AsyncController.getImageCircle());
		}else{
			Log.i("==tag","==budug==");
			viewHolder.ivPic.setImageResource(R.drawable.tanzhui);
		}

		Log.i("==tag","ivicon==="+mlist.get(position).getSeller_photo()+"====http===http://www.market.example/V2.2"+mlist.get(position).getSeller_photo()+"");

		// The offers list and its divider line are shown or hidden in both directions, because the
		// row may be reused from a stall with different offers.
		if(mlist.get(position).getListFullCuts().size()>0){


			if(viewHolder.lvYuihui.getVisibility()==View.GONE){
				viewHolder.lvYuihui.setVisibility(View.VISIBLE);
			}

			FullCutsAdapter adapter=new FullCutsAdapter(context,mlist.get(position).getListFullCuts());
			viewHolder.lvYuihui.setAdapter(adapter);

			if(convertView.findViewById(R.id.tv_line).getVisibility()==View.GONE) {
				convertView.findViewById(R.id.tv_line).setVisibility(View.VISIBLE);
			}
		}else {
			viewHolder.lvYuihui.setVisibility(View.GONE);
			convertView.findViewById(R.id.tv_line).setVisibility(View.GONE);
		}

		List<List<NewProductVegeBean>> lists;
		lists = getPicAdapterList(position);//分页后的图片集合
		// Dots left from the recycled row are removed before new ones are added.
		if(viewHolder.llBuyIcon.getChildCount()>0) {
			viewHolder.llBuyIcon.removeAllViews();
		}
		Log.i("==tag","MyVegtablePicAdapter=="+lists.size()+"===dot=");

		// One dot per real page, excluding the trailing null. Seven products give pages of 3, 3
		// and 1 plus null, so 3 dots; 0 to 3 products give one page and one dot. The first dot
		// starts green.
		dots = new ImageView[lists.size()-1];
		if( dots.length>0){
			for (int i = 0; i < dots.length; i++) {
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams( Util.dp2px(context,6),  Util.dp2px(context,6));
				lp.setMargins(6,0,6,0);
				dots[i] = new ImageView(context);
				dots[i].setBackgroundResource(R.drawable.icon_point);
				dots[i].setLayoutParams(lp);

				viewHolder.llBuyIcon.addView(dots[i]);

			}
			dots[0].setBackgroundResource(R.drawable.icon_point_green);
		}


		final NewVegetableBean bean = mlist.get(position);
		MyVegtablePicAdapter adapter = new MyVegtablePicAdapter(context,lists,bean);
		viewHolder.aligPic.setAdapter(adapter);

		final ViewHolder holder = viewHolder;
		final int length = lists.size();
		viewHolder.aligPic.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// All dots are reset to grey, then the selected one turns green. The trailing page
				// has no dot, so getChildAt returns null there and is skipped.
				for(int i=0;i<length-1;i++){
					holder.llBuyIcon.getChildAt(i).setBackgroundResource(R.drawable.icon_point);
				}
				if(holder.llBuyIcon.getChildAt(position)!=null){
					holder.llBuyIcon.getChildAt(position).setBackgroundResource(R.drawable.icon_point_green);
				}
				Log.i("==tag","======adapter=="+position+"position===="+"length+=1="+length);
				// The trailing null page opens StallDetailFinishActivity with type 2, then selects
				// the last real page. With 4 entries (3 pages plus null), index 3 triggers this
				// and the selection returns to 2.
				if(position == length-1){
					Intent intent =new Intent(context,StallDetailFinishActivity.class);
					intent.putExtra("sellerid",bean.getId());
					intent.putExtra("avatar",bean.getSeller_photo_t());
					intent.putExtra("type","2");
					context.startActivity(intent);

					holder.aligPic.setSelection(length-2);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		//点击跳转到摊位详情
		viewHolder.rl_vegetable_goTostall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// position is captured when the row is bound, and the stall is read from mlist
				// when the click happens. type is 3 here and 2 from the gallery.
				Intent intent = new Intent(context,StallDetailActivity.class);
				intent.putExtra("sellerid",mlist.get(position).getId());
				intent.putExtra("avatar",mlist.get(position).getSeller_photo_t());
				intent.putExtra("type","3");
				context.startActivity(intent);
			}
		});


		return convertView;
	}

	/**
	 * 把图片数据按每页3个拆分，末尾追加一个空项
	 */
	private List<List<NewProductVegeBean>> getPicAdapterList(int position) {

		// The page count is size/3, rounded up, so 7 products give 3 pages. Each page before the
		// last scans the whole list for indices i*3 to i*3+2; the last page takes everything from
		// i*3 to the end. So 7 gives [0-2],[3-5],[6], and 6 gives [0-2],[3-5].
		List<List<NewProductVegeBean>> lists = new ArrayList<List<NewProductVegeBean>>();//存放已拆包的数据
		List<NewProductVegeBean> pic_totalList = mlist.get(position).getList();//所有数据项
		int dataLength = pic_totalList.size();
		if (dataLength > 3) {
			int num1 = 0;//页数
			if(dataLength%3==0){
				num1 = dataLength/3;
			}else {
				num1 = dataLength/3+1;
			}

			for (int i = 0; i < num1; i++) {
				List<NewProductVegeBean> pic_list = new ArrayList<NewProductVegeBean>();
				for (int j = 0; j < pic_totalList.size(); j++) {
					if(i<(num1-1)){
						if (j >= i * 3 && j <= (i + 1) * 3 - 1) {
							pic_list.add(pic_totalList.get(j));
						}
					}
				}
				if(i == num1 - 1){
					for (int m = i * 3; m < pic_totalList.size(); m++) {
						pic_list.add(pic_totalList.get(m));
					}
				}
				lists.add(pic_list);
			}

		} else {//不超过3个直接作为一页
			lists.clear();
			// With three or fewer products, the stall's own list object becomes the single page,
			// not a copy; an empty list still yields one empty page.
			lists.add(pic_totalList);
		}
		// getView's selection listener treats this null page as the signal to open the finish
		// screen.
		lists.add(null);//末尾加空值,长度+1
		return lists;
	}

	/**
	 * 按像素大小设置文字片段的字号
	 *
	 * @param pxSize
	 */
	public SpannableString getSizeSpanUsePx(Context context, String text, int start,int end, int pxSize) {
		// Sets characters start to end-1 to an absolute pixel size; end must not exceed the text
		// length, or setSpan throws.
		SpannableString ss = new SpannableString(text);
		ss.setSpan(new AbsoluteSizeSpan(pxSize), start,end,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return ss;

	}
	/** 返回屏幕宽度（int） */
	public static int getScreenWidthInt(Context context) {
		// The context must be an Activity, or this cast throws ClassCastException; the result is
		// the default display's widthPixels.
		WindowManager wm = (WindowManager) ((Activity) context).getSystemService(Context.WINDOW_SERVICE);

		DisplayMetrics dm = new DisplayMetrics();

		// 写入到DisplayMetrics中
		wm.getDefaultDisplay().getMetrics(dm);
		// 屏幕宽度, 像素
		int screenWidth = dm.widthPixels;
		return screenWidth;
	}
	class ViewHolder {
		TextView tvShopName;
		TextView tvTanweiHao;
		ImageView ivPic;
		ListView lvYuihui;
		AlignLeftGallery aligPic;
		RelativeLayout rl_vegetable_goTostall;
		LinearLayout llBuyIcon;
		LinearLayout ll_hs_vegetables;
	}
}
