/*
 * Inflates the shared wait-take layout and binds its XListView to a WaitSendAdapet over a list of
 * OrderBigBean that the fragment owns and that starts empty. Pull-to-refresh is enabled, load-more
 * is switched off, and the fragment registers itself to receive the list's refresh and load-more
 * callbacks.
 */
package com.calnerix.vegetablemarket.newtake.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.bean.OrderBigBean;
import com.calnerix.vegetablemarket.newtake.adapter.WaitSendAdapet;
import com.calnerix.vegetablemarket.orders.fragment.BaseFragment;
import com.calnerix.vegetablemarket.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

public class FragemntWaitSend extends BaseFragment implements XListView.IXListViewListener{
    private List<OrderBigBean> list = new ArrayList<OrderBigBean>();
    private WaitSendAdapet adapterSend;
    private XListView WaitSendListView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means layout parameters on the layout's root are not
        // resolved against the container; the returned view is attached by the fragment framework.
        View v = inflater.inflate(R.layout.fragment_newtake_wait_take, null);
        initView(v);
        return v;
    }


    private void initView(View v) {
        WaitSendListView = (XListView)v.findViewById(R.id.xlv_takehome_wait_take);
        WaitSendListView.setPullRefreshEnable(true);
        WaitSendListView.setPullLoadEnable(false);
        WaitSendListView.setXListViewListener(this);
        adapterSend = new WaitSendAdapet(list,getActivity());
        WaitSendListView.setAdapter(adapterSend);
    }


    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }
}
