/*
 * Flattens and totals the nested shopping-cart lists: GoodsParent to GoodsChild in one model, and
 * NewShoppingCartBean to NewStallBean to NewProductBean in the other. Each method walks its lists
 * front to back, so results keep cart, stall and product order. None of them modifies the input
 * lists.
 */
package com.calnerix.vegetablemarket.utils;

import com.calnerix.vegetablemarket.shoppingcart.bean.NewProductBean;
import com.calnerix.vegetablemarket.shoppingcart.bean.NewShoppingCartBean;
import com.calnerix.vegetablemarket.shoppingcart.bean.NewStallBean;
import com.calnerix.vegetablemarket.shoppingcart.test.GoodsChild;
import com.calnerix.vegetablemarket.shoppingcart.test.GoodsParent;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车工具类
 */
public class GoodsUtil
{
	public static List<GoodsChild> getAllGoodsList(List<GoodsParent> goodsParents)
	{
		List<GoodsChild> allGoodsChild = new ArrayList<GoodsChild>();
		for (int i = 0; i < goodsParents.size(); i++)
		{
			List<GoodsChild> goodsChildsList = goodsParents.get(i).getGoodsChilds();
			for (int j = 0; j < goodsChildsList.size(); j++)
			{
				allGoodsChild.add(goodsChildsList.get(j));
			}
		}
		return allGoodsChild;
	}

	/**
	 * getNum is a String parsed per item, so a null or non-numeric value throws
	 * NumberFormatException. An empty parent list gives 0.
	 */
	public static int getAllGoodsNum(List<GoodsParent> goodsParents)
	{
		int allNum = 0;
		for (int i = 0; i < goodsParents.size(); i++)
		{
			List<GoodsChild> goodsChildsList = goodsParents.get(i).getGoodsChilds();
			for (int j = 0; j < goodsChildsList.size(); j++)
			{
				int num = Integer.parseInt(goodsChildsList.get(j).getNum());
				allNum = allNum + num;
			}
		}
		return allNum;
	}
	
	/**
	 * Copies references into a fresh list, so adding to or removing from the result leaves the
	 * cart untouched.
	 */
	public static ArrayList<NewProductBean> getAllProductBeanList(List<NewShoppingCartBean> newShoppingCartBeans)
	{
		ArrayList<NewProductBean> productBeans = new ArrayList<NewProductBean>();
		for (int i = 0; i < newShoppingCartBeans.size(); i++)
		{
			List<NewStallBean> stallBeans = newShoppingCartBeans.get(i).getBean();
			for (int j = 0; j < stallBeans.size(); j++)
			{
				List<NewProductBean> beans = stallBeans.get(j).getProductBean();
				for (int m = 0; m < beans.size(); m++)
				{
					productBeans.add(beans.get(m));
				}
			}
		}
		return productBeans;
	}
	
	/**
	 * Sums getCount over every product of every stall: one stall holding counts 2 and 3 plus
	 * another holding 1 gives 6.
	 */
	public static int getAllProductBeanNum(List<NewShoppingCartBean> newShoppingCartBeans)
	{
		int allNum = 0;
		for (int i = 0; i < newShoppingCartBeans.size(); i++)
		{
			List<NewStallBean> stallBeans = newShoppingCartBeans.get(i).getBean();
			for (int j = 0; j < stallBeans.size(); j++)
			{
				List<NewProductBean> beans = stallBeans.get(j).getProductBean();
				for (int m = 0; m < beans.size(); m++)
				{
					int num = beans.get(m).getCount();
					allNum = allNum + num;
				}
			}
		}
		return allNum;
	}
	
	/**
	 * Stops one level shallower than getAllProductBeanList and collects the stalls themselves.
	 */
	public static List<NewStallBean> getStallBeanList(List<NewShoppingCartBean> newShoppingCartBeans)
	{
		List<NewStallBean> stallBeans = new ArrayList<NewStallBean>();
		for (int i = 0; i < newShoppingCartBeans.size(); i++)
		{
			List<NewStallBean> beans = newShoppingCartBeans.get(i).getBean();
			for (int j = 0; j < beans.size(); j++)
			{
				stallBeans.add(beans.get(j));
			}
		}
		return stallBeans;
	}
}
