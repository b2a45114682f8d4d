/*
 * Lists the child orders of one parent order for self-pickup, one entry per stall, with totals for
 * stalls, dishes and stalls already picked up. onCreate reads the parentid extra and sets
 * pickedNum to 0 before initView. initView binds the adapter to an empty list and starts
 * GetChildOrderListByParentIdTask. The task fetches JSON off the main thread, and onPostExecute
 * parses it, gives the new list to the adapter and fills the three count labels.
 */
package com.calnerix.vegetablemarket.orders.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.activity.BaseActivity;
import com.calnerix.vegetablemarket.bean.OrderBigBean;
import com.calnerix.vegetablemarket.orders.adapter.PickupSelfAdapter;
import com.calnerix.vegetablemarket.utils.HttpData;
import com.calnerix.vegetablemarket.utils.JSONUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PickupSelfAcitivity extends BaseActivity
{

	private ListView lv;
	private PickupSelfAdapter adapter;
	private List<OrderBigBean> pickupSelfBeanList = new ArrayList<OrderBigBean>();
	private String parentId;
	private Integer pickedNum;
	private TextView stall_num;
	private TextView vegetable_num;
	private TextView picked_num;
	private TextView tv_self_phone;

	public Integer getPickedNum()
	{
		return pickedNum;
	}

	public void setPickedNum(Integer pickedNum)
	{
		this.pickedNum = pickedNum;
		// Needs initView to have run first, since picked_num is bound there.
		picked_num.setText("已取" + pickedNum + "个摊位");

	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_pickself);
		Log.i("re", "--picUP--onCreate");
		parentId = getIntent().getStringExtra("parentid");

		pickedNum = 0;
		initView();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		Log.i("re", "--picUP--onResume");
	}

	private void initView()
	{
		initTitle("待自提");

		stall_num = (TextView) findViewById(R.id.tanwei_tv);
		vegetable_num = (TextView) findViewById(R.id.caipin_tv);
		picked_num = (TextView) findViewById(R.id.yiqu_tv);
		tv_self_phone = (TextView) findViewById(R.id.tv_self_phone);
		tv_self_phone.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

		lv = (ListView) findViewById(R.id.order_lv);

		adapter = new PickupSelfAdapter(this, pickupSelfBeanList);
		lv.setAdapter(adapter);

		tv_self_phone.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{

				// ACTION_CALL places the call to the number shown in the label directly, rather
				// than opening the dialer.
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tv_self_phone.getText().toString()));

				startActivity(intent);

			}
		});

		// parentId is null if the extra was absent; it reaches doInBackground as params[0].
		new GetChildOrderListByParentIdTask().execute(parentId);

	}

	/**
	 * 按父订单号获取子订单列表，并统计摊位、菜品和已取摊位数
	 */
	public class GetChildOrderListByParentIdTask extends AsyncTask<String, String, String>
	{
		@Override
		protected String doInBackground(String... params)
		{
			String id = params[0];
			return HttpData.getChildOrderListByParent(id);
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			showProgressDialog("", "获取订单详情...");
		}

		@Override
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);
			dismissProgressDialog();
			// A null or empty response gets the same network message as unparseable JSON.
			if (result != null && !result.isEmpty())
			{
				try
				{
					JSONObject jsonObject = new JSONObject(result);
					String resultCode = JSONUtils.getString(jsonObject, "error_code", "");
					if (resultCode.equals("SUCCESS"))
					{
						String modelList = jsonObject.optString("modelList");
						OrderBigBean orderBigBean = new OrderBigBean();

						// The field is replaced by the parsed list, which reaches the adapter
						// through refreshUi.
						pickupSelfBeanList = orderBigBean.parse(modelList);

						if (pickupSelfBeanList != null && pickupSelfBeanList.size() > 0)
						{
							adapter.refreshUi(pickupSelfBeanList);
							stall_num.setText("共有" + pickupSelfBeanList.size() + "个摊位");
							int num = 0;
							int numPicked =0;
							for (OrderBigBean temp : pickupSelfBeanList)
							{
								// Only stalls with at least one item count toward dishes and
								// picked stalls. For example, stalls with 2, 0 and 4 items and
								// statuses 03, 03 and 01 give 3 stalls, 6 dishes and 1 picked.
								if (temp.getSmallLists() != null && temp.getSmallLists().size() > 0)
								{
									int size = temp.getSmallLists().size();
									num += size;
									if(temp.getDispatch_status().equals("03")) numPicked++;
								
								}

							}
							pickedNum = numPicked;
							picked_num.setText("已取" + numPicked + "个摊位");
							
							vegetable_num.setText(num + "种菜品");
						}
					}
					else
					{
						String result_msg = JSONUtils.getString(jsonObject, "error_msg", "");
						Toast.makeText(PickupSelfAcitivity.this, result_msg, Toast.LENGTH_SHORT).show();
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
					showMsg(R.string.unstabitily_network);
				}
			}
			else
			{
				showMsg(R.string.unstabitily_network);
			}
		}

	}

	@Override
	protected void onStop()
	{
		super.onStop();
		// The activity closes as soon as it stops, so returning means a fresh fetch in onCreate.
		finish();
	}

}
