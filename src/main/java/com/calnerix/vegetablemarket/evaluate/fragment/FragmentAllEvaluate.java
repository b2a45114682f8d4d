/*
 * Shows every evaluation of a product in a list with pull-to-refresh and load-more turned off.
 * getInstance builds it through the private constructor, which copies the given list into
 * allProductEvaluateBeans and into the arguments. When the system recreates it through the public
 * no-argument constructor the list starts empty, and onCreateView refills it from the arguments
 * before addInfo binds it to a VegetableEvaluateAdapter.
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
 * 全部评论的frgment
 */
public class FragmentAllEvaluate extends BaseFragment {

    @ViewInject(R.id.lv_vegetable_evaluate)
    private XListView mxlvEvaluate;
    /**
     * The evaluations this fragment shows; the adapter is given this same list object.
     */
    private List<ProductDetailEvaluateBean> allProductEvaluateBeans = new ArrayList<ProductDetailEvaluateBean>();
    private View contentView;
    /**
     * Holds the fragment made by the latest getInstance call; it is private and only ever written.
     */
    private static FragmentAllEvaluate instance;
    private VegetableEvaluateAdapter evaluateAdapter;

    /**
     * Used when the system recreates the fragment; no list is set here, so onCreateView takes it
     * from the arguments.
     */
    public FragmentAllEvaluate(){
    }


    private FragmentAllEvaluate(List<ProductDetailEvaluateBean> allProductEvaluateBeans){
        this.allProductEvaluateBeans.clear();
        this.allProductEvaluateBeans.addAll(allProductEvaluateBeans);
        // The list also goes in the arguments, which the system keeps when it recreates the
        // fragment.
        Bundle args = new Bundle();
        args.putSerializable("beans", new ArrayList<ProductDetailEvaluateBean>(allProductEvaluateBeans));
        setArguments(args);
    }

    /**
     * Each call makes a new fragment with the given list, so every product shows its own
     * evaluations.
     */
    public static FragmentAllEvaluate getInstance(List<ProductDetailEvaluateBean> allProductEvaluateBeans){
        instance = new FragmentAllEvaluate(allProductEvaluateBeans);
        return instance;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_evaluate,null);
        x.view().inject(this, contentView);
        // The isEmpty check keeps the list from being appended again when the pager destroys and
        // rebuilds this fragment's view; a list that was empty from the start simply stays empty.
        if (allProductEvaluateBeans.isEmpty() && getArguments() != null) {
            allProductEvaluateBeans.addAll((List<ProductDetailEvaluateBean>) getArguments().getSerializable("beans"));
        }
        addInfo();
        return contentView;
    }

    /**
     * Builds a new adapter on each call, turns off both pull gestures and sets a listener whose
     * callbacks do nothing, then passes the same list to refrushUI.
     */
    public void addInfo(){
        evaluateAdapter = new VegetableEvaluateAdapter(getActivity(), allProductEvaluateBeans);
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
        evaluateAdapter.refrushUI(allProductEvaluateBeans);
    }
}
