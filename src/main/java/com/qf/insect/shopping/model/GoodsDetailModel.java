/*
 * Parses the goods detail reply: core goods fields, gallery photos, how many of this item are
 * already in the cart, whether the user has collected it, and service tags. PhotoInfo alone has a
 * setter, so image paths can be changed on the client while every other value stays as parsed.
 */
package com.qf.insect.shopping.model;

import java.util.List;

/**
 * 商品详情
 */
public class GoodsDetailModel extends BaseModel {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        /**
         * Core goods fields; unlike GoodsInfo this type has no id, so the goods id has to come
         * from elsewhere.
         */
        private Goods goods;
        private List<PhotoInfo> photoList;
        // 购物车中的商品数量
        private int cartsGoodsNum;
        // 是否已收藏
        private boolean collect;
        private List<ServiceInfo> serveList;

        public Goods getGoods() {
            return goods;
        }

        public List<PhotoInfo> getPhotoList() {
            return photoList;
        }

        public int getCartsGoodsNum() {
            return cartsGoodsNum;
        }

        public boolean isCollect() {
            return collect;
        }

        public List<ServiceInfo> getServeList() {
            return serveList;
        }

        public static class Goods {

            private String goodsCover;
            private String goodsName;
            private String goodsSynopsis;
            private String goodsSpec;
            private double goodsMallPrice;

            public String getGoodsCover() {
                return goodsCover;
            }

            public String getGoodsName() {
                return goodsName;
            }

            public String getGoodsSynopsis() {
                return goodsSynopsis;
            }

            public String getGoodsSpec() {
                return goodsSpec;
            }

            public double getGoodsMallPrice() {
                return goodsMallPrice;
            }
        }

        public static class PhotoInfo {

            private String imgPath;

            public String getImgPath() {
                return imgPath;
            }

            /**
             * The only setter in this reply; it changes the path in this object, not on the
             * server.
             */
            public void setImgPath(String imgPath) {
                this.imgPath = imgPath;
            }
        }

        public static class ServiceInfo {

            /**
             * Each service entry carries only a display name.
             */
            private String serviceName;

            public String getServiceName() {
                return serviceName;
            }
        }
    }
}
