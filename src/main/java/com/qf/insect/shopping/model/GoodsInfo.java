/*
 * Goods record reused by MainModel's lists, GoodsRecModel and OrderMakeSureModel; Serializable so
 * one item can be passed whole, and goodsNum, the ordered quantity, stays 0 when the reply leaves
 * it out.
 */
package com.qf.insect.shopping.model;

import java.io.Serializable;

/**
 * 商品信息
 */
public class GoodsInfo implements Serializable {

    private int id;
    private String goodsCover;
    private String goodsName;
    private String goodsSynopsis;
    private double goodsMallPrice;
    // 下单数量
    private int goodsNum;

    public int getId() {
        return id;
    }

    public String getGoodsCover() {
        return goodsCover;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsSynopsis() {
        return goodsSynopsis;
    }

    public double getGoodsMallPrice() {
        return goodsMallPrice;
    }

    public int getGoodsNum() {
        return goodsNum;
    }
}
