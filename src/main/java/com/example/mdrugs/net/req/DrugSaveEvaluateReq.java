/*
 * Builds an evaluation submission for one order. The outer request names the order and the user
 * and holds a list of DrugsEvaluation entries, one per evaluated item. Each entry carries text, a
 * star count and two forms of pictures: enclosureList as strings, which the class comment
 * describes as base64 images, and imagePaths as ImageItem objects. title and iconUrl sit alongside
 * them. The outer toString prints each entry through the list's own string form, which calls each
 * entry's toString.
 */
package com.example.mdrugs.net.req;

import java.util.ArrayList;
import java.util.List;

import modulebase.net.req.MBaseReq;
import modulebase.ui.view.images.ImageItem;

/**
 * 药品评价
 */
public class DrugSaveEvaluateReq extends MBaseReq {
    /**
     * orderNumber : 订单编号
     * loginUserId : 用户账号
     */

    private String orderNumber;
    private String loginUserId;
    /**
     * Null until setDrugsEvaluationList is called, and the list is kept as passed, so entries
     * added to it afterwards travel with this request.
     */
    private ArrayList<DrugsEvaluation> drugsEvaluationList;

    public String getLoginUserId() {
        return loginUserId;
    }

    public void setLoginUserId(String loginUserId) {
        this.loginUserId = loginUserId;
    }


    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public ArrayList<DrugsEvaluation> getDrugsEvaluationList() {
        return drugsEvaluationList;
    }

    public void setDrugsEvaluationList(ArrayList<DrugsEvaluation> drugsEvaluationList) {
        this.drugsEvaluationList = drugsEvaluationList;
    }

    @Override
    public String toString() {
        return "DrugSaveEvaluateReq{" +
                "orderNumber='" + orderNumber + '\'' +
                ", loginUserId='" + loginUserId + '\'' +
                ", drugsEvaluationList=" + drugsEvaluationList +
                '}';
    }

    /**
     * Static nested, so entries can be created without an outer request and then gathered into
     * drugsEvaluationList.
     */
    public static class DrugsEvaluation {
        /**
         * medicinalId : 药类Id
         * content : 内容
         * star : 星星点数（1-5）
         * enclosureList : 图片base64
         */

        private String medicinalId;
        private String content;
        /**
         * The comment above expects 1 to 5, but nothing here clamps the value, and an entry whose
         * star is never set reports 0.
         */
        private int star;
        private String title;

        public String getMedicinalId() {
            return medicinalId;
        }

        public String getTitle() {
            return title;
        }

        @Override
        public String toString() {
            return "DrugsEvaluation{" +
                    "medicinalId='" + medicinalId + '\'' +
                    ", content='" + content + '\'' +
                    ", star=" + star +
                    ", enclosureList=" + enclosureList +
                    ", imagePaths=" + imagePaths +
                    ", title='" + title + '\'' +
                    ", iconUrl='" + iconUrl + '\'' +
                    '}';
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        private String iconUrl;
        private ArrayList<String> enclosureList;
        /**
         * imagePaths and enclosureList are set separately and nothing keeps them in step, so a
         * caller that fills one must fill the other itself if both are needed.
         */
        private List<ImageItem> imagePaths;




        public void setMedicinalId(String medicinalId) {
            this.medicinalId = medicinalId;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getStar() {
            return star;
        }

        public void setStar(int star) {
            this.star = star;
        }

        public ArrayList<String> getEnclosureList() {
            return enclosureList;
        }

        public void setEnclosureList(ArrayList<String> enclosureList) {
            this.enclosureList = enclosureList;
        }

        public List<ImageItem> getImagePaths() {
            return imagePaths;
        }

        public void setImagePaths(List<ImageItem> imagePaths) {
            this.imagePaths = imagePaths;
        }
    }
}
