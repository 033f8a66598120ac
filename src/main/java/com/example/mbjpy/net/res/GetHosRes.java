/*
 * Reply holding the pickup hospitals in list, with public code and msg rather than DrugRes's obj
 * wrapper.
 */
package com.example.mbjpy.net.res;

import java.util.ArrayList;

/**
 * 自提院区列表
 */
public class GetHosRes {
    public int code;
    public String msg;
    public ArrayList<HosObj> list;
    /**
     * 一个自提院区
     */
    public static class HosObj {
        public String hosId;
        public String hosName;
        public String hosAddress;
    }

}
