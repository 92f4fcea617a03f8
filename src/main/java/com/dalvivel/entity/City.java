package com.dalvivel.entity;

import java.util.Arrays;

/**
 * The city names offered when adding a city: the municipalities and the provincial capitals, each
 * with its "市" suffix.
 */
public class City {

    private static final String[] CITIES = {
            "北京市", "上海市", "天津市", "重庆市", "石家庄市", "太原市", "呼和浩特市", "沈阳市", "长春市",
            "哈尔滨市", "南京市", "杭州市", "合肥市", "福州市", "南昌市", "济南市", "郑州市", "武汉市", "长沙市",
            "广州市", "南宁市", "海口市", "成都市", "贵阳市", "昆明市", "拉萨市", "西安市", "兰州市", "西宁市",
            "银川市", "乌鲁木齐市", "台北市"
    };

    public static String[] city() {
        // Returns a copy, so a caller that changes the array cannot change what isExist accepts.
        return CITIES.clone();
    }

    public static boolean isExist(String name) {
        // Exact match only: a name without its "市", an empty string or null is never found.
        return Arrays.asList(CITIES).contains(name);
    }
}
