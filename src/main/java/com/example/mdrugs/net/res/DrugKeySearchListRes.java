package com.example.mdrugs.net.res;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索联想：药品名和厂家
 */
public class DrugKeySearchListRes {
    private int code;
    public int getCode() {
        return code;
    }
    private String msg;
    public String getMsg() {
        return msg;
    }
    private ArrayList<KeyWordDetails> obj;
    public ArrayList<KeyWordDetails> getObj() {
        return obj;
    }
    public static class KeyWordDetails {
        private String drugName;
        public String getDrugName() {
            return drugName;
        }
        private List<String> manufacturerList;
        public List<String> getManufacturerList() {
            return manufacturerList;
        }
    }

}
