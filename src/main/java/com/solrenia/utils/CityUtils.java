/*
 * Holds a lookup from single-character Chinese abbreviations to full region names, covering
 * provinces, municipalities, autonomous regions and special administrative regions.
 */
package com.solrenia.utils;

import java.util.HashMap;
import java.util.Map;

public class CityUtils {
    /**
     * Builds a fresh HashMap of 34 entries on every call, so callers can change the result without
     * affecting one another. A key that is not present gives null from get.
     */
    private static Map<String, String> getCityInfo() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("京", "北京");
        map.put("沪", "上海");
        map.put("宁", "宁夏");
        map.put("桂", "广西");
        map.put("皖", "安徽");
        map.put("冀", "河北");
        map.put("晋", "山西");
        map.put("蒙", "内蒙古");
        map.put("苏", "江苏");
        map.put("浙", "浙江");
        map.put("津", "天津");
        map.put("闽", "福建");
        map.put("渝", "重庆");
        map.put("赣", "江西");
        map.put("港", "香港");
        map.put("鲁", "山东");
        map.put("澳", "澳门");
        map.put("辽", "辽宁");
        map.put("台", "台湾");
        map.put("黑", "黑龙江");
        map.put("粤", "广东");
        map.put("琼", "海南");
        map.put("湘", "湖南");
        map.put("鄂", "湖北");
        map.put("川", "四川");
        map.put("黔", "贵州");
        map.put("滇", "云南");
        map.put("藏", "西藏");
        map.put("陕", "陕西");
        map.put("甘", "甘肃");
        map.put("青", "青海");
        map.put("新", "新疆");
        map.put("吉", "吉林");
        map.put("豫", "河南");
        return map;
    }

}
