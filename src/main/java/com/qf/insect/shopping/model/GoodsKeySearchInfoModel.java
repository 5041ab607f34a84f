/*
 * Parses keyword search results; data.goodsList holds the hits in the order sent, or null if
 * absent.
 */
package com.qf.insect.shopping.model;

import java.util.List;

/**
 * 关键字搜索商品
 */
public class GoodsKeySearchInfoModel extends BaseModel {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        private List<GoodsKeySearchInfo> goodsList;

        public List<GoodsKeySearchInfo> getGoodsList() {
            return goodsList;
        }
    }
}
