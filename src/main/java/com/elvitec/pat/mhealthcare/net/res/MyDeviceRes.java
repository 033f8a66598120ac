/*
 * Response whose list nests three levels: type entries hold model entries in detailList, and each
 * model holds concrete devices in specificationList. All three levels are Serializable, so a
 * branch can be passed whole. The getters return the held lists, which are null when absent.
 */
package com.elvitec.pat.mhealthcare.net.res;

import java.io.Serializable;
import java.util.ArrayList;

import modulebase.net.res.MBaseResult;

/**
 * 设备列表：设备类型 → 设备型号 → 具体设备（规格）；绑定、解绑、删除读数也用它带回 code/msg
 */
public class MyDeviceRes extends MBaseResult {
    public ArrayList<MyDeviceDetails1> list;

    public ArrayList<MyDeviceDetails1> getList() {
        return list;
    }

    /**
     * 设备类型：BLOOD_PRESSURE、HAND_RING、BLOOD_GLUCOSE
     */
    public static class MyDeviceDetails1 implements Serializable {
        public String typeKey;
        public String typeName;
        public ArrayList<MyDeviceDetails2> detailList;

        public ArrayList<MyDeviceDetails2> getDetailList() {
            return detailList;
        }
    }

    /**
     * 设备型号
     */
    public static class MyDeviceDetails2 implements Serializable {
        public String deviceName;
        public ArrayList<MyDeviceDetails3> specificationList;
    }

    /**
     * 具体设备：bindFlag 已绑定时 imei 为绑定的设备号
     */
    public static class MyDeviceDetails3 implements Serializable {
        public String id;
        public String imei;
        public boolean bindFlag;
        public String typeKey;
        public String specificationName;
    }
}
