/*
 * Shows a list of option strings as tappable chips and highlights at most one selected index. The
 * selected chip is drawn filled red with white text, and the others with a red border and red
 * text. The caller changes the selection through setSelectIndex and swaps the content through
 * refreshUi, and both trigger a rebind.
 */
package com.calnerix.vegetablemarket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calnerix.vegetablemarket.R;

import java.util.List;

public class VegetailDetailOptionAdapter extends BaseAdapter {
    private List<String> optList;
    private Context context;
    private LayoutInflater inflater;

    public VegetailDetailOptionAdapter(List<String> optList, Context context) {
        this.optList = optList;
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return optList.size();
    }

    @Override
    public String getItem(int position) {
        return optList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Clears and refills the list given to the constructor instead of replacing it, so the
     * caller's list changes too. Null or empty input leaves no chips.
     */
    public void refreshUi(List<String> optList) {
        this.optList.clear();
        if (optList != null && optList.size() > 0) {
            this.optList.addAll(optList);
        }
        notifyDataSetChanged();
    }
    /**
     * -1 means no option is selected, since no position ever matches it.
     */
    private int selectIndex = -1;

    public void setSelectIndex(int i) {
        // Rebinds only when the index actually changes, so a repeated tap on the same chip does
        // not redraw the list.
        if (selectIndex != i) {
            selectIndex = i;
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHold vh;
        if (convertView == null) {
            vh = new ViewHold();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_gallery_option, null);
            vh.mTextView = (TextView) convertView
                    .findViewById(R.id.text_option);
            // The TextView is also stored under a keyed tag, while recycling reads back the plain
            // tag, which holds the holder.
            convertView.setTag(R.id.text_option, vh.mTextView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHold) convertView.getTag();
        }
        vh.mTextView.setText(optList.get(position));
        // Only the selected chip is made focusable; every other chip is set not focusable on each
        // bind, which also resets recycled views.
        if (selectIndex == position) {
            vh.mTextView.setFocusable(true);
            vh.mTextView
                    .setBackgroundResource(R.drawable.bg_red_all_radiu);
            vh.mTextView.setTextColor(context.getResources().getColor(
                    R.color.white));
        } else {
            vh.mTextView.setFocusable(false);
            vh.mTextView
                    .setBackgroundResource(R.drawable.bg_red_border_all_radiu);
            vh.mTextView.setTextColor(context.getResources().getColor(
                    R.color.red));
        }
        return convertView;
    }

    static class ViewHold {
        public TextView mTextView;
    }
    
}
