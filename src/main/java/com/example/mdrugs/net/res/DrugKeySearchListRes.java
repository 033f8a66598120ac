/*
 * Reply whose obj is the suggestion list itself. Each entry pairs a drug name with its
 * manufacturer names.
 */
package com.example.mdrugs.net.res;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索联想：药品名和厂家
 */
public class DrugKeySearchListRes extends DrugRes<ArrayList<DrugKeySearchListRes.KeyWordDetails>> {
    public static class KeyWordDetails {
        private String drugName;
        public String getDrugName() {
            return drugName;
        }
        /**
         * Declared as a List, not an ArrayList like the other lists here.
         */
        private List<String> manufacturerList;
        public List<String> getManufacturerList() {
            return manufacturerList;
        }
    }

}
