/*
 * Feeds the order-taking grid, where each cell shows a JieDanCaipinBean's first picture, product
 * name and amount. The adapter keeps the caller's list object itself, and refreshUi empties and
 * refills that same object, so the caller sees the changes. Cells are reused through ViewHolder.
 * The third cell of every row of three gets zero-margin layout params, while the others get back
 * the params saved at inflation.
 */
package com.calnerix.vegetablemarket.take.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.take.bean.JieDanCaipinBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * 接单页面中GridView的Adapter
 */
public class ReceiveOrderAdapter extends BaseAdapter {
    private List<JieDanCaipinBean> mBeans;
    private LayoutInflater mInflater;
    private Context mContext;
    protected DisplayImageOptions imageOptions;

    public ReceiveOrderAdapter(Context mContext, List<JieDanCaipinBean> mBeans) {
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
        // The list is stored by reference, so the caller and the adapter share it.
        this.mBeans = mBeans;
        imageOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.caipindefault)
                .showImageOnFail(R.drawable.caipindefault).cacheInMemory(true)
                .cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

    }

    @Override
    public int getCount() {
        return mBeans.size();
    }

    @Override
    public JieDanCaipinBean getItem(int position) {
        return mBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void refreshUi(List<JieDanCaipinBean> list) {
        // Clearing first means a null or empty list leaves the grid empty; passing the adapter's
        // own list would empty it before the copy.
        mBeans.clear();
        if (list != null && list.size() > 0) {
            mBeans.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_receiveorder_grid, null);
            holder.pic = (ImageView) convertView.findViewById(R.id.picture_iv);
            holder.name = (TextView) convertView.findViewById(R.id.name_tv);
            holder.weight = (TextView) convertView.findViewById(R.id.weight_tv);
            holder.line = convertView.findViewById(R.id.line);
            holder.rl = (RelativeLayout) convertView.findViewById(R.id.rl);
            // Saved once per inflated cell so a reused cell can get back its original params after
            // carrying the zero-margin ones.
            holder.rlParams = holder.rl.getLayoutParams();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        JieDanCaipinBean bean = mBeans.get(position);
        holder.name.setText(bean.getProductName());
        holder.weight.setText(bean.getAmout());
        Log.i("picture", "---bean.getUrl()---->" + bean.getUrl());
        // A URL may list several pictures separated by commas, and only the first is loaded. An
        // empty URL shows the default picture.
        if (!TextUtils.isEmpty(bean.getUrl())) {
            if (bean.getUrl().contains(",")) {
                String[] pics = bean.getUrl().split(",");
                ImageLoader.getInstance().displayImage(pics[0], holder.pic,
                        imageOptions);
            } else {
                ImageLoader.getInstance().displayImage(bean.getUrl(),
                        holder.pic, imageOptions);
            }

        } else {
            // A null URI makes the loader show the showImageForEmptyUri picture, replacing
            // whatever a reused cell held.
            ImageLoader.getInstance().displayImage(null, holder.pic, imageOptions);
        }
        // Positions 2, 5, 8 and so on, the third cell of each row in a three-column grid, take
        // MATCH_PARENT params with no margins. Position 4 falls to the else branch and restores
        // the saved params.
        if (position % 3 == 2) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            params.setMargins(0, 0, 0, 0);
            holder.rl.setLayoutParams(params);
        } else {
            holder.rl.setLayoutParams(holder.rlParams);
        }
        return convertView;
    }

    class ViewHolder {
        ImageView pic;
        TextView name;
        TextView weight;
        View line;
        View rightLine;
        RelativeLayout rl;
        ViewGroup.LayoutParams rlParams;
    }
}
