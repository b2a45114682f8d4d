/*
 * Turns the "ProductSorts" field of a response into a list of selectable sort entries: the field
 * is one string of name:id pairs separated by commas, and parse splits it into one
 * StallProductSortBean per pair. isChoosen does not come from the JSON; parse sets it to false and
 * only setChoosen changes it afterwards.
 */
package com.calnerix.vegetablemarket.bean.stallower;

import android.text.TextUtils;

import com.calnerix.vegetablemarket.utils.JSONUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StallProductSortBean {

    private static final String TAG = "StallProductSortBean";

    private String sort_id;

    private String sort_name;
    
    private boolean isChoosen;

    /**
     * Returns null when error_code is not exactly "SUCCESS" or ProductSorts is empty, and an empty
     * list when the string has content but no pair containing a colon; the receiver's own fields
     * are never touched.
     */
    public List<StallProductSortBean> parse(String result)
            throws JSONException {

        List<StallProductSortBean> stallProductSortBeans = null;

        JSONObject jsonObject = null;
        
        String error_code = "";
        
        String pSorts = "";

        jsonObject = new JSONObject(result);
        
        error_code = JSONUtils.getString(jsonObject, "error_code", "");
        
        if (error_code.equals("SUCCESS")) // success
        {
            pSorts = JSONUtils.getString(jsonObject, "ProductSorts", "");
            
            if(!TextUtils.isEmpty(pSorts)){
                stallProductSortBeans = new ArrayList<StallProductSortBean>();
                
                // entries are "name:id", separated by commas
                if(pSorts.contains(",")){
                    // For "Greens:3,Roots:7" the split gives two pieces, each split again on ':'
                    // so sortInfo[0] is the name and sortInfo[1] the id, yielding (Greens, 3) then
                    // (Roots, 7). String.split drops trailing empty pieces, so "Greens:3," yields
                    // one bean.
                    String[] sorts = pSorts.split(",");
                    
                    for(int sortsI=0;sortsI<sorts.length;sortsI++){
                        // Pieces without a colon are skipped rather than failing, so
                        // "Greens:3,misc" yields only the Greens entry.
                        if(sorts[sortsI].contains(":")){
                            StallProductSortBean stallProductSortBean = new StallProductSortBean();
                            
                            // A piece with more than one colon, such as "a:b:c", keeps only the
                            // first two parts: name a, id b.
                            String[] sortInfo = sorts[sortsI].split(":");
                            
                            stallProductSortBean.setSort_id(sortInfo[1]);
                            
                            stallProductSortBean.setSort_name(sortInfo[0]);
                            
                            // Every parsed entry starts unchosen, and any later selection exists
                            // only on the bean in memory.
                            stallProductSortBean.setChoosen(false);
                            
                            stallProductSortBeans.add(stallProductSortBean);
                        }
                    }
                }else{
                    // Without a comma the whole string is one pair, so "Greens:3" gives a single
                    // bean, and a string with neither separator gives an empty list.
                    if(pSorts.contains(":")){
                        StallProductSortBean stallProductSortBean = new StallProductSortBean();
                        
                        String[] sortInfo = pSorts.split(":");
                        
                        stallProductSortBean.setSort_id(sortInfo[1]);
                        
                        stallProductSortBean.setSort_name(sortInfo[0]);
                        
                        stallProductSortBean.setChoosen(false);
                        
                        stallProductSortBeans.add(stallProductSortBean);
                    }
                }
            }
               
        }

        return stallProductSortBeans;
    }

    public String getSort_id() {
        return sort_id;
    }

    public void setSort_id(String sort_id) {
        this.sort_id = sort_id;
    }

    public String getSort_name() {
        return sort_name;
    }

    public void setSort_name(String sort_name) {
        this.sort_name = sort_name;
    }

    public boolean isChoosen() {
        return isChoosen;
    }

    public void setChoosen(boolean isChoosen) {
        this.isChoosen = isChoosen;
    }

}
