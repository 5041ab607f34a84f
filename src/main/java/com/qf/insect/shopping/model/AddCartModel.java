/*
 * Parses the server's reply to adding goods to the cart; data carries only the cart's new item
 * count.
 */
package com.qf.insect.shopping.model;

/**
 * 加入购物车
 */
public class AddCartModel extends BaseModel {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        // 购物车中的商品数量
        private int cartsCount;

        public int getCartsCount() {
            return cartsCount;
        }
    }
}
