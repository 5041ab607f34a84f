/*
 * One favourited goods item; field names mix snake_case and camelCase, so a parser matching by
 * field name expects goods_cover but goodsSynopsis in the JSON.
 */
package com.qf.insect.shopping.model;

/**
 * 收藏的商品, id 为商品id
 */
public class GoodsCollect {

    private int id;
    private String goods_cover;
    private String goods_name;
    private String goodsSynopsis;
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

    public String getGoodsSynopsis() {
        return goodsSynopsis;
    }

    public double getGoods_mall_price() {
        return goods_mall_price;
    }
}
