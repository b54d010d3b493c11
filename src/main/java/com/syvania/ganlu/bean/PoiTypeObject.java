/*
 * A fixed list of POI category names used as search types. getSearchType maps a saved preference
 * index to one of these names.
 */
package com.syvania.ganlu.bean;

import android.content.Context;

import com.syvania.ganlu.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

public class PoiTypeObject {

    public static List<String> list = new ArrayList<String>();

    // 默认补充的POI类型（搜索类型）
    static {
        list.add("全部");
        list.add("生活服务");
        list.add("餐饮服务");
        list.add("商务住宅");
        list.add("汽车服务");
        list.add("汽车销售");
        list.add("汽车维修");
        list.add("摩托车服务");
        list.add("购物服务");
        list.add("体育休闲服务");
        list.add("医疗保健服务");
        list.add("住宿服务");
        list.add("风景名胜");
        list.add("政府机构及社会团体");
        list.add("科教文化服务");
        list.add("交通设施服务");
        list.add("金融保险服务");
        list.add("公司企业");
        list.add("道路附属设施");
        list.add("地名地址信息");
        list.add("公共设施");
    }

    // 返回已保存的搜索类型，0 表示全部（空字符串）
    public static String getSearchType(Context context) {
        // The stored value must be an Integer. Index 0 yields an empty string rather than the
        // first entry. Any other index picks that list position, so 2 gives the third name. The
        // list has 21 entries, so an index outside 0 to 20 throws IndexOutOfBoundsException.
        int type = (Integer) SPUtils.get(context, "search_type", 0);
        if (type == 0) {
            return "";
        } else {
            return list.get(type);
        }
    }

}
