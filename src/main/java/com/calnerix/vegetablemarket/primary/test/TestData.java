/*
 * Builds fixed in-memory lists that screens can show without a server. They hold plain labels for
 * market categories, nearby shops and special sessions, and a list of VegetableHotSale items. Each
 * static method builds a new ArrayList on every call, so a caller can change its copy without
 * affecting later calls. Nothing is cached or shared between the methods.
 */
package com.calnerix.vegetablemarket.primary.test;

import com.calnerix.vegetablemarket.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 测试用的数据
 */
public class TestData {
    
    /**
     * 农贸市场的catogory (分类等数据)
     * 测试
     * 以字符串的形式代之
     * @return
     */
    public static List<String> getVegetableKindsData(){
        // Seven category labels in a fixed order, so a caller that picks a category by list
        // position depends on this order staying the same.
        List<String> data = new ArrayList<String>();
        data.add("时鲜蔬菜");
        data.add("精品水果");
        data.add("蛋禽肉类");
        data.add("水产海鲜");
        data.add("豆/豆制品");
        data.add("米面油量");
        data.add("熟食加工");
        return data;
        
    }
    
    /**
     * 获取周边数据
     * @return
     */
    public static List<String> getShopArroundData(){
        // Six numbered shop placeholders; each call returns a separate list of the same six
        // strings.
        List<String> data = new ArrayList<String>();
        data.add("商铺1");
        data.add("商铺2");
        data.add("商铺3");
        data.add("商铺4");
        data.add("商铺5");
        data.add("商铺6");
        return data;
    }
    
    /**
     * 专场发布
     * @return
     */
    public static List<String> getSpecPerformData(){
        // Only three entries, which is enough to fill a short horizontal strip in tests.
        List<String> data = new ArrayList<String>();
        data.add("专场1");
        data.add("专场2");
        data.add("专场3");
        return data;
    }
    
    /**
     * 当前农贸市场 热销蔬菜
     * @return
     */
    public static List<VegetableHotSale> getListVegetableHotSaleData(){
        // All 17 items share the same default drawable, specification and prices; only the sale
        // number and the numbered name and stall differ, so this list tests list length and
        // scrolling rather than varied content.
        List<VegetableHotSale> data = new ArrayList<VegetableHotSale>();
        
        // Arguments follow the constructor order: icon, sale count, name, stall, specification,
        // current price, earlier price. So "1.0" is the current price and "1.5" is the price
        // before the discount.
        VegetableHotSale vegetable1 = new VegetableHotSale(R.drawable.caipindefault, "1", "商品1", "摊位1", "250g/份", "1.0", "1.5");
        VegetableHotSale vegetable2 = new VegetableHotSale(R.drawable.caipindefault, "2", "商品2", "摊位2", "250g/份", "1.0", "1.5");
        VegetableHotSale vegetable3 = new VegetableHotSale(R.drawable.caipindefault, "3", "商品3", "摊位3", "250g/份", "1.0", "1.5");
        VegetableHotSale vegetable4 = new VegetableHotSale(R.drawable.caipindefault, "4", "商品4", "摊位4", "250g/份", "1.0", "1.5");
        VegetableHotSale vegetable5 = new VegetableHotSale(R.drawable.caipindefault, "5", "商品5", "摊位5", "250g/份", "1.0", "1.5");
        VegetableHotSale vegetable6 = new VegetableHotSale(R.drawable.caipindefault, "6", "商品6", "摊位6", "250g/份", "1.0", "1.5");
        VegetableHotSale vegetable7 = new VegetableHotSale(R.drawable.caipindefault, "7", "商品7", "摊位7", "250g/份", "1.0", "1.5");
        VegetableHotSale vegetable8 = new VegetableHotSale(R.drawable.caipindefault, "8", "商品8", "摊位8", "250g/份", "1.0", "1.5");
        VegetableHotSale vegetable9 = new VegetableHotSale(R.drawable.caipindefault, "9", "商品9", "摊位9", "250g/份", "1.0", "1.5");
        VegetableHotSale vegetable10 = new VegetableHotSale(R.drawable.caipindefault, "10", "商品10", "摊位10", "250g/份", "1.0", "1.5");
        VegetableHotSale vegetable11 = new VegetableHotSale(R.drawable.caipindefault, "11", "商品11", "摊位11", "250g/份", "1.0", "1.5");
        VegetableHotSale vegetable12 = new VegetableHotSale(R.drawable.caipindefault, "12", "商品12", "摊位12", "250g/份", "1.0", "1.5");
        VegetableHotSale vegetable13 = new VegetableHotSale(R.drawable.caipindefault, "13", "商品13", "摊位13", "250g/份", "1.0", "1.5");
        VegetableHotSale vegetable14 = new VegetableHotSale(R.drawable.caipindefault, "14", "商品14", "摊位14", "250g/份", "1.0", "1.5");
        VegetableHotSale vegetable15 = new VegetableHotSale(R.drawable.caipindefault, "15", "商品15", "摊位15", "250g/份", "1.0", "1.5");
        VegetableHotSale vegetable16 = new VegetableHotSale(R.drawable.caipindefault, "16", "商品16", "摊位16", "250g/份", "1.0", "1.5");
        VegetableHotSale vegetable17 = new VegetableHotSale(R.drawable.caipindefault, "17", "商品17", "摊位17", "250g/份", "1.0", "1.5");
        // Items are added in creation order, so index i holds the item whose sale number is i+1;
        // for example, index 0 is "1" and index 16 is "17".
        data.add(vegetable1);
        data.add(vegetable2);
        data.add(vegetable3);
        data.add(vegetable4);
        data.add(vegetable5);
        data.add(vegetable6);
        data.add(vegetable7);
        data.add(vegetable8);
        data.add(vegetable9);
        data.add(vegetable10);
        data.add(vegetable11);
        data.add(vegetable12);
        data.add(vegetable13);
        data.add(vegetable14);
        data.add(vegetable15);
        data.add(vegetable16);
        data.add(vegetable17);
        return data;
    }

}
