/*
 * Lists a product's good evaluations, those the activity scored 4 and above, with refresh and
 * load-more turned off. getInstance goes through the private constructor, which copies the given
 * list into goodProductEvaluateBeans and into the arguments. After the system recreates the
 * fragment through the public no-argument constructor the list is empty, and onCreateView restores
 * it from the arguments before addInfo binds it to a VegetableEvaluateAdapter.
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
 * 好评的frgment
 */
public class FragmentGoodEvaluate extends BaseFragment {

    @ViewInject(R.id.lv_vegetable_evaluate)
    private XListView mxlvEvaluate;
    /**
     * The good evaluations this fragment shows; the adapter receives this very list.
     */
    private List<ProductDetailEvaluateBean> goodProductEvaluateBeans = new ArrayList<ProductDetailEvaluateBean>();
    private View contentView;
    /**
     * Keeps the fragment from the most recent getInstance call; it is private and only assigned,
     * never read.
     */
    private static FragmentGoodEvaluate instance;
    private VegetableEvaluateAdapter evaluateAdapter;

    /**
     * The constructor the system calls on recreation; it leaves the list empty so that
     * onCreateView loads it from the arguments.
     */
    public FragmentGoodEvaluate(){
    }


    private FragmentGoodEvaluate(List<ProductDetailEvaluateBean> goodProductEvaluateBeans){
        this.goodProductEvaluateBeans.clear();
        this.goodProductEvaluateBeans.addAll(goodProductEvaluateBeans);
        // The list also goes in the arguments, which the system keeps when it recreates the
        // fragment.
        Bundle args = new Bundle();
        args.putSerializable("beans", new ArrayList<ProductDetailEvaluateBean>(goodProductEvaluateBeans));
        setArguments(args);
    }

    /**
     * Each call makes a new fragment with the given list, so every product shows its own
     * evaluations.
     */
    public static FragmentGoodEvaluate getInstance(List<ProductDetailEvaluateBean> goodProductEvaluateBeans){
        instance = new FragmentGoodEvaluate(goodProductEvaluateBeans);
        return instance;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_evaluate,null);
        x.view().inject(this, contentView);
        // Only an empty list is refilled, so rebuilding the view after the pager destroys it does
        // not append the evaluations a second time; a list that started empty stays empty.
        if (goodProductEvaluateBeans.isEmpty() && getArguments() != null) {
            goodProductEvaluateBeans.addAll((List<ProductDetailEvaluateBean>) getArguments().getSerializable("beans"));
        }
        addInfo();
        return contentView;
    }

    /**
     * Creates a new adapter each time it runs, switches off both pull gestures, registers a
     * listener with empty callbacks and finally refreshes the adapter with the list.
     */
    public void addInfo(){
        evaluateAdapter = new VegetableEvaluateAdapter(getActivity(), goodProductEvaluateBeans);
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
        evaluateAdapter.refrushUI(goodProductEvaluateBeans);
    }
}
