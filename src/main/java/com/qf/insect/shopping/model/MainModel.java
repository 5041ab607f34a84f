/*
 * Parses the home page reply: banner adverts and three GoodsInfo lists for hot, on-sale and
 * recommended goods. Each list getter returns null unless that list was filled, so a caller that
 * loops over one must check first.
 */
package com.qf.insect.shopping.model;

import java.util.List;

/**
 * 首页数据
 */
public class MainModel extends BaseModel {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        private List<Advert> adList;
        private List<GoodsInfo> hotGoodsList;
        private List<GoodsInfo> saleGoodsList;
        private List<GoodsInfo> recommendGoodsList;

        public List<Advert> getAdList() {
            return adList;
        }

        public List<GoodsInfo> getHotGoodsList() {
            return hotGoodsList;
        }

        public List<GoodsInfo> getSaleGoodsList() {
            return saleGoodsList;
        }

        public List<GoodsInfo> getRecommendGoodsList() {
            return recommendGoodsList;
        }

        public static class Advert {

            /**
             * Each advert carries only an image path.
             */
            private String imgPath;

            public String getImgPath() {
                return imgPath;
            }
        }
    }
}
