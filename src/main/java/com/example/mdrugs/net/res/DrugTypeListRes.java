/*
 * Reply for the three-level drug category tree. Each FirstDrug holds SecondDrugs, each SecondDrug
 * holds ThirdDrugs, and all levels inherit id and name from DrugType.
 */
package com.example.mdrugs.net.res;

import java.util.ArrayList;

/**
 * 药品分类（三级）：obj 是一级分类列表
 */
public class DrugTypeListRes extends DrugRes<ArrayList<DrugTypeListRes.FirstDrug>> {
    /**
     * 一个分类（各级都有 id 和 name）
     */
    public static class DrugType {
        /**
         * id and name are shared through inheritance, so code that only needs them can treat any
         * level as a DrugType.
         */
        private String id;
        public String getId() {
            return id;
        }
        private String name;
        public String getName() {
            return name;
        }
    }

    /**
     * 一级分类
     */
    public static class FirstDrug extends DrugType {
        /**
         * Child list names differ per level, so each level declares its own field.
         */
        private ArrayList<SecondDrug> twoDrugsClassificationList;
        public ArrayList<SecondDrug> getTwoDrugsClassificationList() {
            return twoDrugsClassificationList;
        }
        /**
         * 二级分类
         */
        public static class SecondDrug extends DrugType {
            private ArrayList<ThirdDrug> threeDrugsClassificationList;
            public ArrayList<ThirdDrug> getThreeDrugsClassificationList() {
                return threeDrugsClassificationList;
            }
            /**
             * 三级分类，点击后按 id 查药品
             */
            public static class ThirdDrug extends DrugType {
                /**
                 * Only the third level carries an icon address.
                 */
                private String iconUrl;
                public String getIconUrl() {
                    return iconUrl;
                }
            }

        }

    }

}
