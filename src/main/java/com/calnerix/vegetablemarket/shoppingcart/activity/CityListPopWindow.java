/*
 * Full-screen popup that loads city names over the network and shows them in a grid; tapping one
 * reports its position to a listener and closes the popup. The constructor inflates the layout and
 * starts GetCityListTask at once, and the task shows a loading view, then parses the reply on the
 * UI thread and fills the shared list and adapter. show and hide tell the listener on every call,
 * even when visibility does not change. refresh lets callers replace the list contents and redraw
 * the grid.
 */
package com.calnerix.vegetablemarket.shoppingcart.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.bean.CityListItem;
import com.calnerix.vegetablemarket.shoppingcart.adapter.CityListAdapter;
import com.calnerix.vegetablemarket.utils.ChrisLeeUtils;
import com.calnerix.vegetablemarket.utils.HttpData;
import com.calnerix.vegetablemarket.utils.JSONUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CityListPopWindow extends PopupWindow{
	private Context context;
	private View targetView;
	private View contentView;
	private GridView gvCityList;
	private OnListCityActionListener onListCityActionListener;
	private LayoutInflater mInflater;
	 private RelativeLayout rlCityList;
	 private View view_loading;
	 private TextView tvGreenLine;
	 /**
	  * Backing list shared by the adapter, the task and refresh; filled in place so the adapter
	  * sees changes.
	  */
	 private List<String>list =new ArrayList<String>();
	 private CityListAdapter adapter;
	public CityListPopWindow(Context context,View  targetView) {
		this.context=context;
		this.targetView=targetView;
		initWindow();
	}
	
	public void setOnCityListActionListener(final OnListCityActionListener onListCityActionListener){
		this.onListCityActionListener=onListCityActionListener;
	}

	
	private void initWindow() {
		mInflater=LayoutInflater.from(context);
		contentView=mInflater.inflate(R.layout.popwindow_citys_list, null);
		setContentView(contentView);	
		rlCityList= (RelativeLayout) contentView
				.findViewById(R.id.rl_city_list);
		view_loading = LayoutInflater.from(context).inflate(
				R.layout.loading, null);
		gvCityList=(GridView)contentView.findViewById(R.id.gv_city_list);
		tvGreenLine=(TextView) contentView.findViewById(R.id.tv_green_line);
		tvGreenLine.setVisibility(View.VISIBLE);
		gvCityList.setSelector(new ColorDrawable(Color.TRANSPARENT));
		contentView.findViewById(R.id.iv_new_title_back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				hide();
			}
		});
		// Runs asynchronously; the loading view stays until onPostExecute.
		new  GetCityListTask().execute();
		// When built on the UI thread, onPostExecute cannot run before this method returns, so the
		// list is still empty here.
		Log.i("tag",list.size()+"----uu--");
		gvCityList.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> gvCityList, View arg1,
					int position, long arg3) {
				if(onListCityActionListener!=null){
					// position is the grid index, which matches the order of names in list.
					onListCityActionListener.onItemClick(position);

				}
				hide();
			}
		});
		// FILL_PARENT in both directions makes the popup cover the screen; focusable plus
		// outside-touchable lets touches outside it dismiss it.
		setWidth(LayoutParams.FILL_PARENT);
		setHeight(LayoutParams.FILL_PARENT);
		setFocusable(true);
		setOutsideTouchable(true);
	}
	public void show(){
		if(!isShowing()){
			//设置这个玩意儿才可以点击外面消失
			setBackgroundDrawable(new BitmapDrawable());
			//弹出的位置
			showAtLocation(targetView, Gravity.BOTTOM, 0, -100);
		}
		// Called whether or not the popup was already showing.
		if(onListCityActionListener!=null){
			onListCityActionListener.onShow();
		}
	}
	public void hide(){
		if(isShowing()){
			dismiss();
		}
		// Called whether or not the popup was actually visible.
		if(onListCityActionListener!=null){
			onListCityActionListener.onHide();
		}
	}
	public interface OnListCityActionListener{
		void onShow();
		void onHide();
		void onItemClick(int item);
	}
	public void refresh(List<String> list){
		// Skips copying when given its own list, since clearing first would empty the source
		// before addAll; a null list keeps the current contents.
		if(list!=null && list!=this.list){
			this.list.clear();
			this.list.addAll(list);
		}
		// The first call creates and attaches the adapter; later calls only notify it.
		if(adapter==null){
			adapter=new CityListAdapter(context, this.list);
			gvCityList.setAdapter(adapter);
		}else{
			adapter.notifyDataSetChanged();
		}
	}
	public class GetCityListTask extends AsyncTask<String,String,String>{
		/**
		 * Also returned, so onPostExecute receives the same string.
		 */
		String result = null;
		@Override
		protected String doInBackground(String... params) {
			result=HttpData.getCityList();
			Log.i("tag",result+"--list--");
			return result;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Runs on the UI thread before the request, placing the loading view in the middle of
			// the list container.
			ChrisLeeUtils.addLoadingViewInCenter(rlCityList, view_loading);
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			ChrisLeeUtils.hideloadingView(view_loading);
			// A null or empty reply shows the network-error string and leaves the grid unchanged.
			if (TextUtils.isEmpty(result)) {
				Toast.makeText(context, context.getResources().getString(R.string.net_exception),Toast.LENGTH_SHORT).show();
			} else {
				try {
					JSONObject resultObj=new JSONObject(result);
					String error_code=JSONUtils.getString(resultObj, "error_code","");
					// Only the code SUCCESS fills the grid; any other code leaves it unchanged.
					if(error_code.equals("SUCCESS")){
						String model=JSONUtils.getString(resultObj, "model", "");
						List<CityListItem> listcitys=new CityListItem().parse(model);
						if(listcitys.size()>0){
						for(int i=0;i<listcitys.size();i++){
						// Names are appended without clearing, so anything already in list from
						// refresh stays before them; e.g. two existing plus three fetched gives
						// five.
						list.add(listcitys.get(i).getName());
						}
						}
						// Replaces any adapter made by refresh with a new one over the same list.
						adapter=new CityListAdapter(context, list);
						gvCityList.setAdapter(adapter);
					} else {
						String error_msg=JSONUtils.getString(resultObj, "error_msg", "");
					}
					
				} catch (JSONException e) {
					// Malformed JSON is only logged; the loading view is already hidden and the
					// grid keeps its earlier contents.
					e.printStackTrace();
				}
			}
		}
	}
}
