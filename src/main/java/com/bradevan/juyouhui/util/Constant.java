package com.bradevan.juyouhui.util;

import com.bradevan.juyouhui.model.SearchClassifyInfo;
import com.bradevan.juyouhui.model.SearchGoodsBean;

import java.util.HashMap;

/**
 * 页面间共享的全局值
 */
public class Constant {
    // 第三方登录结果（openId、accessToken）
    public static HashMap<String, Object> constantHaspMap = new HashMap<String, Object>();
    // 是否按分类条件搜索
    public static boolean HIFORMCLASSIFY = false;
    // 分类搜索条件
    public static SearchClassifyInfo infoFour;
    // 当前查看的商品
    public static SearchGoodsBean product;
}
