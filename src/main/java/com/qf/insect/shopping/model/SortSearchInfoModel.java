/*
 * Parses goods per category: entry i of list holds the goods of the i-th third-level category, so
 * list.get(2).getGoodsList() belongs to the third one and both lists must keep the same order.
 */
package com.qf.insect.shopping.model;

import java.util.List;

/**
 * 分类搜索商品: list 与同级三级分类一一对应, 按顺序排列
 */
public class SortSearchInfoModel extends BaseModel {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        private List<SortSearchInfo> list;

        public List<SortSearchInfo> getList() {
            return list;
        }

        public static class SortSearchInfo {

            private List<GoodsKeySearchInfo> goodsList;

            public List<GoodsKeySearchInfo> getGoodsList() {
                return goodsList;
            }
        }
    }
}
