/*
 * Lists a product's bad evaluations, those scored from 0 to under 3 by the activity, with refresh
 * and load-more turned off. The private constructor, reached through getInstance, copies the given
 * list into badProductEvaluateBeans and into the arguments. The public no-argument constructor,
 * used when the system recreates the fragment, leaves the list empty, so onCreateView reloads it
 * from the arguments before addInfo attaches a VegetableEvaluateAdapter.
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
 * 差评的frgment
 */
public class FragmentBadEvaluate extends BaseFragment {

    @ViewInject(R.id.lv_vegetable_evaluate)
    private XListView mxlvEvaluate;
    /**
     * The bad evaluations on show; the same list object goes to the adapter and to refrushUI.
     */
    private List<ProductDetailEvaluateBean> badProductEvaluateBeans = new ArrayList<ProductDetailEvaluateBean>();
    private View contentView;
    /**
     * Holds the fragment from the latest getInstance call; it is private and nothing reads it.
     */
    private static FragmentBadEvaluate instance;
    private VegetableEvaluateAdapter evaluateAdapter;


    private FragmentBadEvaluate(List<ProductDetailEvaluateBean> badProductEvaluateBeans){
        this.badProductEvaluateBeans.clear();
        this.badProductEvaluateBeans.addAll(badProductEvaluateBeans);
        // The list also goes in the arguments, which the system keeps when it recreates the
        // fragment.
        Bundle args = new Bundle();
        args.putSerializable("beans", new ArrayList<ProductDetailEvaluateBean>(badProductEvaluateBeans));
        setArguments(args);
    }

    /**
     * Needed for recreation by the system; it sets no list, which onCreateView then restores from
     * the "beans" argument.
     */
    public FragmentBadEvaluate(){
    }

    /**
     * Each call makes a new fragment with the given list, so every product shows its own
     * evaluations.
     */
    public static FragmentBadEvaluate getInstance(List<ProductDetailEvaluateBean> badProductEvaluateBeans){
        instance = new FragmentBadEvaluate(badProductEvaluateBeans);
        return instance;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_evaluate,null);
        x.view().inject(this, contentView);
        // Refills only an empty list, so a second onCreateView after the pager drops this view
        // does not show each evaluation twice; an originally empty list stays empty.
        if (badProductEvaluateBeans.isEmpty() && getArguments() != null) {
            badProductEvaluateBeans.addAll((List<ProductDetailEvaluateBean>) getArguments().getSerializable("beans"));
        }
        addInfo();
        return contentView;
    }

    /**
     * Makes a fresh adapter on each call, disables pull-to-refresh and load-more, sets a listener
     * whose callbacks do nothing, then refreshes the adapter with the list.
     */
    public void addInfo(){
        evaluateAdapter = new VegetableEvaluateAdapter(getActivity(), badProductEvaluateBeans);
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
        evaluateAdapter.refrushUI(badProductEvaluateBeans);
    }
}
