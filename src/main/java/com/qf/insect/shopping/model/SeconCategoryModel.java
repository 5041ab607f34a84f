/*
 * Parses the second-level categories of one branch, each holding its third-level categories. Only
 * the third level has ids and icons, and it is Serializable so a picked category can be passed on
 * by itself.
 */
package com.qf.insect.shopping.model;

import java.io.Serializable;
import java.util.List;

/**
 * 二级、三级分类
 */
public class SeconCategoryModel extends BaseModel {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        private List<SeconCategory> subCategoryList;

        public List<SeconCategory> getSubCategoryList() {
            return subCategoryList;
        }

        public static class SeconCategory {

            private String categoryName;
            /**
             * Reuses the name subCategoryList one level down; here it lists ThirdCategory entries,
             * not SeconCategory.
             */
            private List<ThirdCategory> subCategoryList;

            public String getCategoryName() {
                return categoryName;
            }

            public List<ThirdCategory> getSubCategoryList() {
                return subCategoryList;
            }

            public static class ThirdCategory implements Serializable {

                /**
                 * Only this level carries an id; SeconCategory has just a name and its children.
                 */
                private int id;
                private String categoryName;
                private String icon;

                public int getId() {
                    return id;
                }

                public String getCategoryName() {
                    return categoryName;
                }

                public String getIcon() {
                    return icon;
                }
            }
        }
    }
}
