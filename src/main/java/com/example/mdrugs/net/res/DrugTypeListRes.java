package com.example.mdrugs.net.res;

import java.util.ArrayList;

/**
 * 药品分类（三级）：obj 是一级分类列表
 */
public class DrugTypeListRes {
    private int code;
    public int getCode() {
        return code;
    }
    private String msg;
    public String getMsg() {
        return msg;
    }
    private ArrayList<FirstDrug> obj;
    public ArrayList<FirstDrug> getObj() {
        return obj;
    }
    /**
     * 一级分类
     */
    public static class FirstDrug {
        private String id;
        public String getId() {
            return id;
        }
        private String name;
        public String getName() {
            return name;
        }
        private ArrayList<SecondDrug> twoDrugsClassificationList;
        public ArrayList<SecondDrug> getTwoDrugsClassificationList() {
            return twoDrugsClassificationList;
        }
        /**
         * 二级分类
         */
        public static class SecondDrug {
            private String id;
            public String getId() {
                return id;
            }
            private String name;
            public String getName() {
                return name;
            }
            private ArrayList<ThirdDrug> threeDrugsClassificationList;
            public ArrayList<ThirdDrug> getThreeDrugsClassificationList() {
                return threeDrugsClassificationList;
            }
            /**
             * 三级分类，点击后按 id 查药品
             */
            public static class ThirdDrug {
                private String id;
                public String getId() {
                    return id;
                }
                private String name;
                public String getName() {
                    return name;
                }
                private String iconUrl;
                public String getIconUrl() {
                    return iconUrl;
                }
            }

        }

    }

}
