/*
 * Parses the top-level categories shown in the left list; each has an id, a name and a transient
 * select flag the client sets to mark the current row.
 */
package com.qf.insect.shopping.model;

import java.util.List;

/**
 * 一级分类
 */
public class TopCategoryModel extends BaseModel {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        private List<RootCategory> rootCategory;

        public List<RootCategory> getRootCategory() {
            return rootCategory;
        }

        public static class RootCategory {

            private int id;
            private String categoryName;
            // 只在客户端使用: 左列表当前选中的一项
            private transient boolean select;

            public int getId() {
                return id;
            }

            public String getCategoryName() {
                return categoryName;
            }

            public boolean isSelect() {
                return select;
            }

            /**
             * Sets only this row; clearing the flag on the previously selected row is up to the
             * caller, or two rows end up selected.
             */
            public void setSelect(boolean select) {
                this.select = select;
            }
        }
    }
}
