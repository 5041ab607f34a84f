/*
 * One search hit with snake_case field names, so a name-matching parser expects goods_name and the
 * like in the JSON; SortSearchInfoModel reuses it for category results.
 */
package com.qf.insect.shopping.model;

/**
 * 搜索结果中的商品
 */
public class GoodsKeySearchInfo {

    private int id;
    private String goods_cover;
    private String goods_name;
    private String goods_synopsis;
    private double goods_mall_price;

    public int getId() {
        return id;
    }

    public String getGoods_cover() {
        return goods_cover;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_synopsis() {
        return goods_synopsis;
    }

    public double getGoods_mall_price() {
        return goods_mall_price;
    }
}
