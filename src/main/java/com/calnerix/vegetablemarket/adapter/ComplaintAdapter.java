/*
 * Shows a list of bitmaps as fixed-size square thumbnails in an adapter view. The list passed in
 * is kept by reference, so the adapter shows whatever the caller's list holds, and refreshUI swaps
 * in a new list and redraws.
 */
package com.calnerix.vegetablemarket.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.utils.Util;

import java.util.List;

public class ComplaintAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<Bitmap> picList;

    public static final String TAG = "ComplaintAdapter";

    public ComplaintAdapter(Context context, List<Bitmap> list) {
        this.context = context;
        picList = list;
        inflater = LayoutInflater.from(context);
    }

    /**
     * A null argument keeps the current list but still triggers a redraw.
     */
    public void refreshUI(List<Bitmap> list) {
        if (list != null) {
            picList = list;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return picList.size();
    }

    @Override
    public Object getItem(int position) {
        return picList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.item_complaint_pics, null);
            holder.image = (ImageView) convertView.findViewById(R.id.iv_pic);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Every thumbnail is forced to a 70 by 70 dp square, converted to pixels for the screen
        // density. FIT_XY then stretches the bitmap to fill that square without keeping its aspect
        // ratio. Clearing the padding lets the image reach the edges.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                Util.dip2px(context, 70), Util.dip2px(context, 70) );
        holder.image.setLayoutParams(params);

        holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
        holder.image.setPadding(0, 0, 0, 0);

        holder.image.setImageBitmap(picList.get(position));

        Log.i("tag",picList.get(position).getWidth()+"--wwww------"+picList.get(position).getHeight()+"---hhhh");

        return convertView;
    }

    class Holder {
        ImageView image;
    }
}
