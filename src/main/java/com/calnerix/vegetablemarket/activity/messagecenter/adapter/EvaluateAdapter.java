/*
 * Backs a list for rating each product of an order, and each row shows the product's first
 * picture, name, spec, a rating bar and an editable remark. The row's star and remark live in
 * productEvaluateBeans at the same position as the row in list. A rating change posts the rounded
 * star through xUtils while a loading dialog shows. On a SUCCESS reply, the returned star_remark
 * is written into the row's text field and bean. Typing writes the text straight into the bean.
 * Recycled rows drop their old listeners before values are restored, so restoring values does not
 * write to another row or send a request.
 */
package com.calnerix.vegetablemarket.activity.messagecenter.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.asynctaskcontroller.AsyncController;
import com.calnerix.vegetablemarket.bean.OrderSmallBean;
import com.calnerix.vegetablemarket.bean.ProductEvaluateBean;
import com.calnerix.vegetablemarket.loading.JSLoadingDialog;
import com.calnerix.vegetablemarket.utils.JSONUtils;
import com.calnerix.vegetablemarket.view.RoundFourAngleImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.x;

public class  EvaluateAdapter extends BaseAdapter {
    /**
     * The adapter's own copy of the rows; the constructor and refrushUI copy into it, so changes
     * to the caller's list only show after refrushUI.
     */
    private List<OrderSmallBean> list=new ArrayList<OrderSmallBean>();
    private Context context;
    private LayoutInflater inflater;
    /**
     * One dialog shared by all rows: shown on each rating change and dismissed by each request
     * callback.
     */
    private JSLoadingDialog loadingDialog;
    /**
     * Kept by reference and indexed by the same position as list, so it needs at least as many
     * entries; star and message updates land in the caller's list.
     */
    private List<ProductEvaluateBean> productEvaluateBeans;
    private static final String TAG = EvaluateAdapter.class.getSimpleName();
    public EvaluateAdapter(Context context,List<OrderSmallBean> list,List<ProductEvaluateBean> productEvaluateBeans){
        this.context = context;
        this.list.clear();
        this.list.addAll(list);
        inflater = LayoutInflater.from(context);
        loadingDialog = new JSLoadingDialog(context, R.style.loadingdialog);
        this.productEvaluateBeans = productEvaluateBeans;
    }
    /**
     * A null or empty argument leaves the adapter with no rows.
     */
    public void refrushUI(List<OrderSmallBean> list){
        this.list.clear();
        if(list!=null&&list.size()>0){
            this.list.addAll(list);
        }
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The position field records which row the holder shows now, and the rating callback checks it
     * before touching the view.
     */
    class Holder{
        RoundFourAngleImageView vegetableImage;
        TextView vegetableName;
        TextView vegetableSpec;
        RatingBar ratingBar;
        EditText evaluateMsg;
        /**
         * Kept so the next bind of this recycled view can remove it.
         */
        TextWatcher textWatcher;
        int position;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Holder holder;
        if(convertView==null){
            holder = new Holder();
            convertView = inflater.inflate(R.layout.item_vegetable_evaluate,null);
            holder.vegetableImage = (RoundFourAngleImageView) convertView.findViewById(R.id.iv_vegetable_image);
            holder.vegetableName = (TextView)convertView.findViewById(R.id.tv_vegetable_name);
            holder.vegetableSpec = (TextView)convertView.findViewById(R.id.tv_vegetable_spec);
            holder.ratingBar = (RatingBar) convertView.findViewById(R.id.rbar_buyvegetable_small_gray);
            holder.evaluateMsg = (EditText)convertView.findViewById(R.id.et_evaluate_msg);
            convertView.setTag(holder);
        }else{
            holder = (Holder) convertView.getTag();
        }
        // Several pictures are comma-separated; show only the first
        String imageUri = list.get(position).getPictureUrl();
        if(imageUri.contains(",")){
            imageUri = imageUri.split(",")[0];
        }
        AsyncController.setImageView(holder.vegetableImage,imageUri,AsyncController.getImageOptions());
        holder.vegetableName.setText(list.get(position).getProduct_name());
        holder.vegetableSpec.setText(list.get(position).getGuigeming());
        holder.position = position;
        // Detached before setRating so restoring the saved star does not fire a rating change and
        // a server request.
        holder.ratingBar.setOnRatingBarChangeListener(null);
        // Removed before setText so restoring the text does not write into the bean of the row
        // this view showed before.
        if(holder.textWatcher!=null){
            holder.evaluateMsg.removeTextChangedListener(holder.textWatcher);
        }
        String star = productEvaluateBeans.get(position).getProduct_star();
        // A null or empty star shows 0, and otherwise the string is parsed, e.g. "4.5" gives 4.5
        // stars.
        holder.ratingBar.setRating(star==null||star.length()==0?0f:Float.parseFloat(star));
        holder.evaluateMsg.setText(productEvaluateBeans.get(position).getProduct_msg());

        holder.ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, final float rating, boolean fromUser) {
                Log.e(TAG, "rating==" + rating);
                loadingDialog.show();
                // The rating is rounded before sending, e.g. 3.5 becomes "4".
                x.http().post(AsyncController.getStarMsg(String.valueOf(Math.round(rating))), new Callback.CommonCallback<String>() {
                    @Override
                    public void onCancelled(Callback.CancelledException arg0) {
                        loadingDialog.dismiss();
                    }
                    @Override
                    public void onError(Throwable arg0, boolean arg1) {
                        loadingDialog.dismiss();
                    }
                    @Override
                    public void onFinished() {
                        // xUtils calls onFinished after success, error or cancel, so the dialog is
                        // dismissed on every path.
                        loadingDialog.dismiss();
                    }
                    @Override
                    public void onSuccess(String result) {
                        Log.e(TAG, "result == " + result);
                        loadingDialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            String errorCode = JSONUtils.getString(jsonObject, "error_code", "");
                            // Any other error code leaves the row and its bean unchanged.
                            if("SUCCESS".equals(errorCode)){
                                String model = JSONUtils.getString(jsonObject, "model", "");
                                JSONObject entity = new JSONObject(model);
                                String msg = JSONUtils.getString(entity,"star_remark","");
                                // The view may have been rebound to another row while the request
                                // ran, so the text is only set if it still shows this position;
                                // when it does, the current watcher also copies msg into the bean.
                                if(holder.position==position){
                                    holder.evaluateMsg.setText(msg);
                                }
                                // Stores the unrounded rating, e.g. 3.5 is saved as "3.5" while
                                // the server received "4".
                                productEvaluateBeans.get(position).setProduct_star(String.valueOf(rating));
                                productEvaluateBeans.get(position).setProduct_msg(msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                });
            }
        });
        // A new watcher per bind, capturing this bind's position.
        holder.textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit writes the whole current text into the bean for this position.
                productEvaluateBeans.get(position).setProduct_msg(s.toString());
            }
        };
        holder.evaluateMsg.addTextChangedListener(holder.textWatcher);
        return convertView;
    }
}
