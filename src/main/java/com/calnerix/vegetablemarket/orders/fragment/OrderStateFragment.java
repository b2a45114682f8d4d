/*
 * Shows the workflow history of one order in a list nested in a scroll view, and opens the
 * complaint screen for that order. Creating the view starts a background request for the order's
 * workflow. On a SUCCESS code, each entry of modelList becomes a WorkFlowBean and a new
 * OrderStatesAdapter is installed with them. The complaint button passes orderId to
 * ComplaintActivity.
 */
package com.calnerix.vegetablemarket.orders.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ScrollView;

import com.baidu.mobstat.StatService;
import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.activity.ComplaintActivity;
import com.calnerix.vegetablemarket.bean.WorkFlowBean;
import com.calnerix.vegetablemarket.orders.adapter.OrderStatesAdapter;
import com.calnerix.vegetablemarket.utils.HttpData;
import com.calnerix.vegetablemarket.utils.JSONUtils;
import com.calnerix.vegetablemarket.view.InnerListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderStateFragment extends Fragment implements View.OnClickListener{


	private ScrollView parentScrollView;
	private InnerListView state_list;
    private String orderId;
	/**
	 * Used to build the list adapter; it comes from the constructor or, after recreation, from the
	 * host activity in onCreate.
	 */
	private Context context;
	
	public OrderStateFragment(Context mContext,String orderId) {
        this.orderId = orderId;
		this.context = mContext;
	}

	public OrderStateFragment() {
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated by the system: the order comes from the host's intent, as every host passes it.
        if (orderId == null) {
            orderId = getActivity().getIntent().getStringExtra("orderId");
            context = getActivity();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
       View view = inflater.inflate(R.layout.fragment_order_state,null);
		state_list = (InnerListView) view.findViewById(R.id.state_list);
		parentScrollView =(ScrollView) view.findViewById(R.id.parentScrollView);
		state_list.setParentScrollView(parentScrollView);
		state_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});
		// Each new view starts a fresh workflow request.
		new GetOrderWorkFlowTask().execute();
		view.findViewById(R.id.complaint).setOnClickListener(this);

		return view;
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.complaint:
				Intent intent=new Intent(getActivity(),ComplaintActivity.class);
				// ComplaintActivity receives the order under the "orderId" extra.
				intent.putExtra("orderId", orderId);
				startActivity(intent);
				break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
	
	private class GetOrderWorkFlowTask extends AsyncTask<String,String,String>{
        @Override
        protected String doInBackground(String... params) {
            String result = HttpData.getOrderWorkflow(orderId);
            return result;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
			Log.i("TEST",String.valueOf(result));
            // A null or empty response is ignored, and a non-SUCCESS code leaves the list
            // unchanged without a message.
            if (result != null && !result.isEmpty()) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                    String error_code = JSONUtils.getString(jsonObject, "error_code", "");
                    String error_msg = jsonObject.optString("error_msg");
                    if (error_code.equals("SUCCESS")){
                       String workFlowList = JSONUtils.getString(jsonObject,"modelList", "");
						JSONArray workFlowArray=new JSONArray(workFlowList);
						// With an empty array no adapter is set, so the list stays empty.
						if (workFlowArray.length()>0){
							List<WorkFlowBean> list=new ArrayList<WorkFlowBean>();
							JSONObject object;
							for (Integer index=0;index<workFlowArray.length();index++){
								// getString throws JSONException when any of these keys is
								// missing, so one incomplete entry stops the whole load and no
								// adapter is installed.
								object= (JSONObject) workFlowArray.get(index);
								WorkFlowBean workFlowBean=new WorkFlowBean();
								workFlowBean.setId(object.getString("id"));
								workFlowBean.setOperatorId(object.getString("operator_id"));
								workFlowBean.setOperatorName(object.getString("operator_name"));
								workFlowBean.setOperatorIntro(object.getString("operator_intro"));
								workFlowBean.setOperatorDate(object.getString("operator_date"));
								workFlowBean.setOrderId(object.getString("order_id"));
								workFlowBean.setFlowStatus(object.getString("flow_status"));

								list.add(workFlowBean);
							}
							// A new adapter is created for each load, so the list shows only the
							// latest response.
							OrderStatesAdapter adapter = new OrderStatesAdapter(context);
							state_list.setAdapter(adapter);
							adapter.refreshUi(list);
						}

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

	/**
	 * Loads user details for the id passed as the first execute argument, which is therefore
	 * required. On success it reads expressman_flag, realname and mobile from the first entry of
	 * model.
	 */
	private class ApplyExpmanTask extends AsyncTask <String,Void,String>{

		@Override
		protected String doInBackground(String... params) {
			String result = HttpData.getUserDetail(params[0]);
			return result;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result != null && !result.isEmpty()) {
				JSONObject jsonObject = null;
				try {
					jsonObject = new JSONObject(result);
					String error_code = JSONUtils.getString(jsonObject, "error_code", "");
					if (error_code.equals("SUCCESS")){
						JSONArray jsonArray  = JSONUtils.getJSONArray(jsonObject,"model");
						if (jsonArray.length()>0){
							String expamnFlag = JSONUtils.getString(jsonArray.getJSONObject(0),"expressman_flag","");
							String name = JSONUtils.getString(jsonArray.getJSONObject(0),"realname","");
							String phone = JSONUtils.getString(jsonArray.getJSONObject(0),"mobile","");
						}	
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
    
    


}
