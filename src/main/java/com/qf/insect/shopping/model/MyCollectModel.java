/*
 * Parses the user's favourites, each a GoodsCollect whose id is the goods id, not a favourite
 * record id.
 */
package com.qf.insect.shopping.model;

import java.util.List;

/**
 * 我的收藏
 */
public class MyCollectModel extends BaseModel {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        private List<GoodsCollect> collectList;

        public List<GoodsCollect> getCollectList() {
            return collectList;
        }
    }
}
