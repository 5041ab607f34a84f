/*
 * Outgoing record for placing an order: setters and no getters, so only code that reads fields
 * directly, such as a serializer, can read it back.
 */
package com.qf.insect.shopping.model;

/**
 * 下单时提交的商品及数量
 */
public class OrderGoodsInfo {

    private int goodsId;
    private int goodsQuantity;

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public void setGoodsQuantity(int goodsQuantity) {
        this.goodsQuantity = goodsQuantity;
    }
}
