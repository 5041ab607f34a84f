/*
 * Parses recommended goods, reusing GoodsInfo for each entry under data.recommendGoodsList, the
 * same field name MainModel.Data carries.
 */
package com.qf.insect.shopping.model;

import java.util.List;

/**
 * 推荐商品
 */
public class GoodsRecModel extends BaseModel {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        private List<GoodsInfo> recommendGoodsList;

        public List<GoodsInfo> getRecommendGoodsList() {
            return recommendGoodsList;
        }
    }
}
