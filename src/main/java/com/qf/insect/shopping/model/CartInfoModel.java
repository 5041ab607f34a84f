/*
 * Parses the cart contents: each CartInfo is one cart record with its goods, quantity and price,
 * plus a select flag that lives only on the client. goodsNum and select are the only fields with
 * setters, so the client can change quantity and selection in place without a new reply.
 */
package com.qf.insect.shopping.model;

import java.util.List;

/**
 * 购物车列表
 */
public class CartInfoModel extends BaseModel {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        private List<CartInfo> cartsList;

        public List<CartInfo> getCartsList() {
            return cartsList;
        }

        public static class CartInfo {

            // 购物车记录id
            private int id;
            /**
             * Goods id, distinct from id, which names the cart record itself.
             */
            private int goodsId;
            private int goodsNum;
            private double goodsMallPrice;
            private String goodsCover;
            private String goodsName;
            // 只在客户端使用: 是否选中
            private transient boolean select;

            public int getId() {
                return id;
            }

            public int getGoodsId() {
                return goodsId;
            }

            public int getGoodsNum() {
                return goodsNum;
            }

            /**
             * Changes only this local object; nothing here sends the new count to the server.
             */
            public void setGoodsNum(int goodsNum) {
                this.goodsNum = goodsNum;
            }

            public double getGoodsMallPrice() {
                return goodsMallPrice;
            }

            public String getGoodsCover() {
                return goodsCover;
            }

            public String getGoodsName() {
                return goodsName;
            }

            /**
             * Starts false in each new object and, being transient, is skipped by Java
             * serialization and by serializers that honour the modifier.
             */
            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }
        }
    }
}
