/*
 * Drives a pinned-header expandable list of product categories and their products, with plus and
 * minus buttons that change cart quantities on the server. The constructor copies the given groups
 * into totaList and reads the saved latitude and longitude. getGroupView and getChildView render
 * rows from totaList, and button clicks post requests through xUtilsNetRequest. On a successful
 * reply the matching child's p_count is rewritten, refresh rebuilds totaList, and
 * notifyDataSetChanged re-expands every group; then a cart broadcast is sent and successListener
 * is called. The HeaderAdapter methods tell PinnedHeaderExpandableListView whether and how to draw
 * the floating group header.
 */
package com.calnerix.vegetablemarket.vstwobuyvegetable;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.activity.NewVegetableDetailesActivity;
import com.calnerix.vegetablemarket.asynctaskcontroller.AsyncController;
import com.calnerix.vegetablemarket.primary.activity.NewPrimaryActivity;
import com.calnerix.vegetablemarket.user.UserInfo;
import com.calnerix.vegetablemarket.utils.ChrisLeeUtils;
import com.calnerix.vegetablemarket.utils.JSONUtils;
import com.calnerix.vegetablemarket.utils.LogUtils;
import com.calnerix.vegetablemarket.utils.ParabolaAnimitionListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class VstwoVegetableElvAdapter extends  BaseExpandableListAdapter
implements ParabolaAnimitionListener,PinnedHeaderExpandableListView.HeaderAdapter
{

	public static final String TAG="VstwoVegetableElvAdapter";
	/**
	 * The adapter's own list of groups, filled by the constructor and refresh. addAll copies
	 * references, so the caller's later adds or removes don't change it, but the bean objects are
	 * shared.
	 */
	private List<VstwoVegetableParentBean> totaList =new ArrayList<VstwoVegetableParentBean>();
	private Context mContext;
	private ExpandableListView elv_buyvegetable_vegetable=null;
	private RelativeLayout rl_bg;
	private View loading;
	/**
	 * Latitude and longitude are read once in the constructor and sent with every plus/minus
	 * request. A missing key gives empty text.
	 */
	SharedPreferences sp_lonandlatitude = null;
	String lat;
	String lng;
	/**
	 * Called after every successful cart change of either kind; onSuccess calls it without a null
	 * check.
	 */
	private PlusMinusSuccessListener successListener = null;

	/**
	 * Per-group click status for the pinned header, keyed by group position.
	 */
	private SparseIntArray groupStatusMap = new SparseIntArray();
	
	public VstwoVegetableElvAdapter(Context mContext,
			List<VstwoVegetableParentBean> totaList,ExpandableListView elv_buyvegetable_vegetable
			,RelativeLayout rl_bg,View loading,PlusMinusSuccessListener successListener) {
		super();
		this.mContext = mContext;
		this.totaList.clear();
		this.totaList.addAll(totaList);
		this.elv_buyvegetable_vegetable = elv_buyvegetable_vegetable;
		this.rl_bg = rl_bg;
		this.loading = loading;
		this.sp_lonandlatitude = mContext.getSharedPreferences("lonandlatitude",
				mContext.MODE_PRIVATE);
		this.lat = sp_lonandlatitude.getString("lat", "");
		this.lng = sp_lonandlatitude.getString("lon", "");
		
		this.successListener = successListener;
		// mContext must be an Activity; any other Context throws ClassCastException here.
		activity = (Activity) mContext;
		parabolaAnimitionListener=this;
	}
	@Override
	public int getGroupCount() {
		return totaList==null?0:totaList.size();
	}
	@Override
	public int getChildrenCount(int groupPosition) {
		LogUtils.i("result", TAG, "getGroupCount="+getGroupCount());
		// A group with no child list counts as 0 children. groupPosition must be in range, since
		// totaList.get has no bounds check.
		return totaList!=null?totaList.get(groupPosition).getChildBeans()==null?0:totaList.get(groupPosition).getChildBeans().size():0;
	}
	@Override
	public Object getGroup(int groupPosition) {
		LogUtils.i("result", TAG, "groupPosition="+groupPosition);
		LogUtils.i("result", TAG, "totaList.size()="+totaList.size());
		LogUtils.i("result", TAG, "getGroupCount="+getGroupCount());
		return totaList.get(groupPosition);
	}
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		LogUtils.i("result", TAG, "getGroupCount="+getGroupCount());
		return totaList.get(groupPosition).getChildBeans().get(childPosition);
	}
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}
	@Override
	public boolean hasStableIds() {
		return true;
	}
	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// Inflates only when there is no recycled view to reuse.
		if(convertView==null){
			convertView=ChrisLeeUtils.layoutToView(mContext, 
					R.layout.item_vstwo_buy_elvparent, parent);
		}
		TextView tv_parent = (TextView) convertView.findViewById(R.id.tv_elv_parent);
		// The header reads name then count in brackets, for example name "Greens" and count "12"
		// give "Greens(12)".
		if(totaList.size()>0){
			VstwoVegetableParentBean bean = totaList.get(groupPosition);
			tv_parent.setText(bean.getName()+"("+bean.getCount()+")");
		}
		return convertView;
	}
	int goToDetailGroupPosition;
	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// On first inflation xUtils fills the holder's @ViewInject fields from the row, and the
		// tag keeps the holder for reuse.
		if(convertView==null){
			holder=new ViewHolder();
			convertView=ChrisLeeUtils.layoutToView(mContext, 
					R.layout.item_vstwo_buy_elvchild,parent);
			x.view().inject(holder, convertView);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		if(totaList.size()>0){
			final VstwoVegetableChildBean child=
					totaList.get(groupPosition).getChildBeans().get(childPosition);
			if(child!=null){
				AsyncController.displayImage(child.getCover_pictures(), holder.iv_buy);
				holder.tv_buyvegetable_name.setText(child.getName()+" "+child.getSpec_name());
				// A missing sales count is shown as 0 sold.
				if(TextUtils.isEmpty(child.getScount())){
					holder.tv_buyvegetable_salenum.setText("已销"+0+"份");
				}else{
					holder.tv_buyvegetable_salenum.setText("已销"+child.getScount()+"份");
				}
				holder.tv_buyvegetable_salemoney.setText(mContext.getResources().getString(R.string.money_sign)+child.getJprice());
				// Only a non-empty value other than "0" shows the quantity and minus button. Both
				// visibilities are set every time because rows are recycled.
				if(!TextUtils.isEmpty(child.getP_count())&&!child.getP_count().equals("0")){
					holder.iv_buyvegetable_sub.setVisibility(View.VISIBLE);
					holder.tv_buyvegetable_addnum.setVisibility(View.VISIBLE);
					holder.tv_buyvegetable_addnum.setText(child.getP_count());
				}else{
					holder.tv_buyvegetable_addnum.setVisibility(View.GONE);
					holder.iv_buyvegetable_sub.setVisibility(View.GONE);
				}
				
			}
			
			//添加购物车
			holder.iv_buyvegetable_add.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					//判断登录
					if(TextUtils.isEmpty(UserInfo.getInstance().getUserId())){
						ChrisLeeUtils.showToast("请先登录", mContext);
					}else{
						//获取购物数量
						int count=0;
						//得到购物数量
						if(!TextUtils.isEmpty(child.getP_count())){
							// An empty p_count counts as 0. A non-numeric value makes parseInt
							// throw NumberFormatException.
							count=Integer.parseInt(child.getP_count());
						}
						
						// Asks the server to set the quantity to one more than shown, for example
						// "2" sends "3". The reply is handled as CATEGORY_PLUSMINUS_CAT_GOOD.
						RequestParams params = AsyncController.plusminus_cat_good(child.getId(), 
								(count+1)+"", UserInfo.getInstance().getUserId(), lat, lng);
						xUtilsNetRequest(params, true, 0,child.getId());
					}
					
				}
			});
			//减购物车
			if(holder.iv_buyvegetable_sub.getVisibility()==View.VISIBLE){
				holder.iv_buyvegetable_sub.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if(TextUtils.isEmpty(UserInfo.getInstance().getUserId())){
							Toast.makeText(mContext, "请先登录", Toast.LENGTH_SHORT).show();
						}else{
							//获取现在的数量
							int count=0;
							//当前商品所加入列表的数量
							if(!TextUtils.isEmpty(child.getP_count())){
								count=Integer.parseInt(child.getP_count());
							}
							// A count of 1 deletes the cart line instead of setting 0, and the
							// reply goes to CATEGORY_DEL_CAT_GOOD. A count of 0 sends nothing. A
							// higher count sends count minus 1, for example 3 sends "2".
							if(count==1){
								RequestParams params = AsyncController.del_cat_good(child.getId(), "1", 
										UserInfo.getInstance().getUserId());
								xUtilsNetRequest(params, true, 1,child.getId());
							}else if(count==0){
								
							}else{
								RequestParams params = AsyncController.plusminus_cat_good(child.getId(), 
										(count-1)+"", UserInfo.getInstance().getUserId(), lat, lng);
								xUtilsNetRequest(params, true, 0,child.getId());
							}
						}
					}
				});
			}
			

			//跳转详情
			holder.ll_vegetable_content.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Opens the product detail screen, passing this child's id as the "id" extra.
					Intent intent = new Intent();
					intent.setClass(mContext, NewVegetableDetailesActivity.class);
					intent.putExtra("id", child.getId());
					mContext.startActivity(intent);
				}
			});
			// Setting any click listener, even one with an empty body, makes this layout
			// clickable, so taps on it are consumed here instead of reaching its parent.
			holder.ll_buyvegetable_sa.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
				}
			});

		}
	
		return convertView;
	}
	
	//动画移动开始位置
	ImageView viewAnimation;
	//动画移动结束位置
	TextView endView;
	Activity activity;
	ParabolaAnimitionListener parabolaAnimitionListener;
	/**
	 * Holds the row's views, injected by xUtils from the layout ids in the annotations.
	 */
	class ViewHolder{
		@ViewInject(R.id.lv_vegetable)
		private LinearLayout lv_vegetable;
		@ViewInject(R.id.iv_buy)
		private ImageView iv_buy;
		@ViewInject(R.id.tv_buyvegetable_name)
		private TextView tv_buyvegetable_name;
		@ViewInject(R.id.tv_buyvegetable_salenum)
		private TextView tv_buyvegetable_salenum;
		@ViewInject(R.id.tv_buyvegetable_salemoney)
		private TextView tv_buyvegetable_salemoney;
		@ViewInject(R.id.iv_buyvegetable_add)
		private ImageView iv_buyvegetable_add;
		@ViewInject(R.id.iv_buyvegetable_sub)
		private ImageView iv_buyvegetable_sub;
		@ViewInject(R.id.tv_buyvegetable_addnum)
		private TextView tv_buyvegetable_addnum;
		@ViewInject(R.id.ll_buyvegetable_sa)
		private LinearLayout ll_buyvegetable_sa;
		@ViewInject(R.id.ll_vegetable_content)
		private LinearLayout ll_vegetable_content;
	}
	
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	@Override
	public void notifyDataSetChanged() {
		// The count is read before the base call, and every group is then expanded, so groups stay
		// open after each data change.
		int groupCount = getGroupCount();
		super.notifyDataSetChanged();
		Log.i("-------", "groupCount="+groupCount);
		for (int i = 0; i < groupCount; i++) {
			elv_buyvegetable_vegetable.expandGroup(i);
		}
	}
	/**
	 * With isClear true the contents are replaced, and a null or empty mList then leaves the list
	 * empty. With isClear false, mList is appended. Either way the list is redrawn and
	 * re-expanded.
	 */
	public void refresh(List<VstwoVegetableParentBean> mList,boolean isClear){
		if(isClear){
			totaList.clear();
		}
		if(mList!=null&&mList.size()>0){
			LogUtils.i("entity", TAG, "mList="+mList);
			totaList.addAll(mList);
			LogUtils.i("entity", TAG, "totaList="+totaList);
		}
		notifyDataSetChanged();
	}
	@Override
	public void parabolaAnimFinish() {
		
	}
	
	/**
	 * Values for requestCategory that tell onSuccess how to apply the reply.
	 */
	public static final int CATEGORY_PLUSMINUS_CAT_GOOD=0;
	public static final int CATEGORY_DEL_CAT_GOOD=1;
	/**
	 * Shows a loading overlay in rl_bg when isLoading is true, posts params with xUtils, and hides
	 * the overlay in onFinished. product_id is read only by the delete branch.
	 */
	private void xUtilsNetRequest(RequestParams params, boolean isLoading,
			 final int requestCategory,final String product_id) {
		LogUtils.i("result", TAG, "--params="+params);
		if (isLoading) {
			ChrisLeeUtils.addLoadingViewInCenter(rl_bg, loading);
		}
		x.http().post(params, new Callback.CommonCallback<String>() {

			@Override
			public void onCancelled(CancelledException arg0) {

				ChrisLeeUtils.hideloadingView(loading);
			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {
				// Errors are only logged, and the row keeps its old quantity.
				LogUtils.i("result", TAG, "--result--onError="+arg0+"::"+arg1);
			}

			@Override
			public void onFinished() {
				LogUtils.i("result", TAG, "--result--onFinished");
				if (isLoading) {
					ChrisLeeUtils.hideloadingView(loading);
				}
			}

			@Override
			public void onSuccess(String result) {
				LogUtils.i("result", TAG, "--result--onSuccess="+result);
				LogUtils.i("result", TAG, "--requestCategory="+requestCategory);
				switch (requestCategory) {
				case CATEGORY_PLUSMINUS_CAT_GOOD:
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(result);
						// Only an error_code of "SUCCESS" counts as success; otherwise the
						// server's error_msg is shown as a toast.
						if("SUCCESS".equals(JSONUtils.optString(jsonObject, "error_code", ""))){
							//如果请求成功，改写数据
							List<VstwoVegetableParentBean> mList=new ArrayList<>();
							mList.addAll(totaList);
							
							// The row to update and its new quantity come from the server reply,
							// not from the clicked button, so the row shows what the server
							// stored.
							String product_id=JSONUtils.optString(jsonObject, "product_id", "");
							String product_count=JSONUtils.optString(jsonObject, "product_count", "");
							
							for (int i = 0; i < mList.size(); i++) {
								List<VstwoVegetableChildBean> childBeans = mList.get(i).getChildBeans();
								if(childBeans!=null&&childBeans.size()>0){
									for (int j = 0; j < childBeans.size(); j++) {
										VstwoVegetableChildBean childBean = childBeans.get(j);
										// The matching child is updated in place and the list is
										// redrawn. break leaves only this group's inner loop, so
										// later groups are still scanned.
										if(product_id.equals(childBean.getId())){
											childBean.setP_count(product_count);
											LogUtils.i("result", TAG, "mList"+mList);
											refresh(mList, true);
											break;
										}
									}
								}
							}
							// The broadcast and listener fire after any SUCCESS reply, even if no
							// row matched the returned product id.
							Intent in = new Intent(NewPrimaryActivity.ACTION_ADDCART);
							mContext.sendBroadcast(in);
							successListener.sendPlusMinusSuccess();

						}else{
							Toast.makeText(mContext, JSONUtils.optString(jsonObject, "error_msg", ""), Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
					break;
				case CATEGORY_DEL_CAT_GOOD:
					try {
						JSONObject jsonObject2 = new JSONObject(result);
						// A reply other than SUCCESS is ignored here, with no toast.
						if("SUCCESS".equals(JSONUtils.optString(jsonObject2, "error_code", ""))){
							//如果请求成功，改写数据
							List<VstwoVegetableParentBean> mList=new ArrayList<>();
							mList.addAll(totaList);
							for (int i = 0; i < mList.size(); i++) {
								List<VstwoVegetableChildBean> childBeans = mList.get(i).getChildBeans();
								if(childBeans!=null&&childBeans.size()>0){
									for (int j = 0; j < childBeans.size(); j++) {
										VstwoVegetableChildBean childBean = childBeans.get(j);
										// This branch matches the product id passed with the
										// request, since the reply is read only for error_code. A
										// null p_count hides the quantity and minus button on
										// redraw.
										if(product_id.equals(childBean.getId())){
											childBean.setP_count(null);
											LogUtils.i("result", TAG, "mList"+mList);
											refresh(mList, true);
											break;
										}
									}
								}
							}
							Intent in = new Intent(NewPrimaryActivity.ACTION_ADDCART);
							mContext.sendBroadcast(in);
							successListener.sendPlusMinusSuccess();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				}
			}
		});
	}
	@Override
	public int getHeaderState(int groupPosition, int childPosition) {
		// Returns 2 when the top visible row is the group's last child, so the header is pushed
		// up; for example, with 4 children and childPosition 3 it returns 2. It returns 0 when the
		// top row is a collapsed group's own header (childPosition -1), and 1 otherwise. A
		// negative group position gives 0.
		if (groupPosition >= 0) {
			final int childCount = getChildrenCount(groupPosition);
			if (childPosition == childCount - 1) {
				// header pushed up
				return 2;
			} else if (childPosition == -1
					&& !elv_buyvegetable_vegetable
							.isGroupExpanded(groupPosition)) {
				// header gone
				return 0;
			} else {
				// header visible
				return 1;
			}
		}
		return 0;
	}
	@SuppressLint("ResourceAsColor")
	@Override
	public void configureHeader(View header, int groupPosition,
			int childPosition, int alpha) {
		RelativeLayout rl = (RelativeLayout) header.findViewById(R.id.rl_parent_head);
		TextView tv = (TextView) header.findViewById(R.id.tv_elv_parent);
		LogUtils.e("debug", TAG, "--groupPosition="+groupPosition+"-- childPosition="+childPosition+"--getGroupCount()="+getGroupCount());
		// The header is hidden for groups with no children. Otherwise it shows the same text as
		// getGroupView.
		if(totaList.size()>0&&totaList.get(groupPosition).getChildBeans()!=null&&totaList.get(groupPosition).getChildBeans().size()>0){
			if(groupPosition>=0){
				VstwoVegetableParentBean bean = totaList.get(groupPosition);
				String groupData=bean.getName()+"("+bean.getCount()+")";
				LogUtils.e("debug", TAG, "--groupData="+groupData+"-- bean.getName()="+bean.getName()+"--bean.getCount()="+bean.getCount());
				tv.setText(groupData);
				
				// While group 0's own header row is at the top (childPosition below 0), the pinned
				// header is hidden. In every other case it gets the gray page background.
				if(groupPosition==0&&childPosition<0){
					rl.setVisibility(View.GONE);
				}else{
					rl.setVisibility(View.VISIBLE);
					rl.setBackgroundColor(mContext.getResources().getColor(R.color.bg_gray_page));
				}
			}
		}else{
			rl.setVisibility(View.GONE);
		}
	}
	@Override
	public void setGroupClickStatus(int groupPosition, int status) {
		// Groups that were never set read back as 0 from getGroupClickStatus.
		groupStatusMap.put(groupPosition, status);
	}
	@Override
	public int getGroupClickStatus(int groupPosition) {
		if (groupStatusMap.indexOfKey(groupPosition) >= 0) {
			return groupStatusMap.get(groupPosition);
		} else {
			return 0;
		}
	}
}
