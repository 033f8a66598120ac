/*
 * Reply for one page of search hits, where lastPage marks the final page.
 */
package com.example.mdrugs.net.res;

import java.util.ArrayList;

/**
 * 药品搜索结果（分页）
 */
public class DrugSearchListRes extends DrugRes<DrugSearchListRes.DrugSearchListDetail> {
    public static class DrugSearchListDetail {
        private boolean lastPage;
        public boolean isLastPage() {
            return lastPage;
        }
        /**
         * Hits use DrugSearchListDetailContent, which adds nothing to DrugDetails, so every detail
         * field is parsed for each hit as well.
         */
        private ArrayList<DrugSearchListDetailContent> drugList;
        public ArrayList<DrugSearchListDetailContent> getDrugList() {
            return drugList;
        }
        /**
         * 列表中的一个药品，字段同药品详情
         */
        public static class DrugSearchListDetailContent extends DrugDetailsRes.DetailsRes.DrugDetails {
        }

    }

}
