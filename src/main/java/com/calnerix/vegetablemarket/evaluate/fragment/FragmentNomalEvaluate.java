/*
 * Lists a product's middle evaluations, those the activity scored from 3 to under 4, with refresh
 * and load-more turned off. getInstance calls the private constructor, which copies the given list
 * into nomalProductEvaluateBeans and into the arguments. If the system recreates the fragment, the
 * public no-argument constructor leaves the list empty and onCreateView fills it from the
 * arguments before addInfo binds it to a VegetableEvaluateAdapter.
 */
package com.calnerix.vegetablemarket.evaluate.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.bean.ProductDetailEvaluateBean;
import com.calnerix.vegetablemarket.evaluate.adapter.VegetableEvaluateAdapter;
import com.calnerix.vegetablemarket.orders.fragment.BaseFragment;
import com.calnerix.vegetablemarket.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 中评的frgment
 */
public class FragmentNomalEvaluate extends BaseFragment {

    @ViewInject(R.id.lv_vegetable_evaluate)
    private XListView mxlvEvaluate;
    /**
     * The middle evaluations on show; the adapter and refrushUI both get this same list.
     */
    private List<ProductDetailEvaluateBean> nomalProductEvaluateBeans = new ArrayList<ProductDetailEvaluateBean>();
    private View contentView;
    /**
     * Stores the fragment made by the last getInstance call; it is private and never read.
     */
    private static FragmentNomalEvaluate instance;
    private VegetableEvaluateAdapter evaluateAdapter;

    /**
     * Called by the system when it recreates the fragment; with no list set, onCreateView reads
     * one from the arguments.
     */
    public FragmentNomalEvaluate(){
    }


    private FragmentNomalEvaluate(List<ProductDetailEvaluateBean> nomalProductEvaluateBeans){
        this.nomalProductEvaluateBeans.clear();
        this.nomalProductEvaluateBeans.addAll(nomalProductEvaluateBeans);
        // The list also goes in the arguments, which the system keeps when it recreates the
        // fragment.
        Bundle args = new Bundle();
        args.putSerializable("beans", new ArrayList<ProductDetailEvaluateBean>(nomalProductEvaluateBeans));
        setArguments(args);
    }

    /**
     * Each call makes a new fragment with the given list, so every product shows its own
     * evaluations.
     */
    public static FragmentNomalEvaluate getInstance(List<ProductDetailEvaluateBean> nomalProductEvaluateBeans){
        instance = new FragmentNomalEvaluate(nomalProductEvaluateBeans);
        return instance;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_evaluate,null);
        x.view().inject(this, contentView);
        // The isEmpty check stops a rebuilt view from appending the evaluations twice when the
        // pager recreates it; a list that was empty from the start is left empty.
        if (nomalProductEvaluateBeans.isEmpty() && getArguments() != null) {
            nomalProductEvaluateBeans.addAll((List<ProductDetailEvaluateBean>) getArguments().getSerializable("beans"));
        }
        addInfo();
        return contentView;
    }

    /**
     * Each call makes a new adapter, turns off pull-to-refresh and load-more, sets a listener
     * whose callbacks do nothing, and refreshes the adapter with the list.
     */
    public void addInfo(){
        evaluateAdapter = new VegetableEvaluateAdapter(getActivity(), nomalProductEvaluateBeans);
        mxlvEvaluate.setAdapter(evaluateAdapter);
        mxlvEvaluate.setPullRefreshEnable(false);
        mxlvEvaluate.setPullLoadEnable(false);
        //监听事件
        mxlvEvaluate.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {

            }
        });
        evaluateAdapter.refrushUI(nomalProductEvaluateBeans);
    }
}
