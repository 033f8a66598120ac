/*
 * Response listing an institution's service categories, each holding its service items; a chosen
 * ServiceDetails is what SaveOrderReq.serviceDetails carries.
 */
package com.elvitec.pat.msupportworker.net.res;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 机构的服务种类列表（smarthos.carer.classification.list）：list 为服务种类，每类下有服务项目
 */
public class SupportServiceListRes {
    public int code;
    public String msg;
    public ArrayList<ServiceType> list;

    /**
     * 服务种类
     */
    public static class ServiceType implements Serializable {
        public String id;
        public String typeName;
        public String typeMsg;
        public ArrayList<ServiceDetails> detailList;
    }

    /**
     * 服务项目
     */
    public static class ServiceDetails implements Serializable {
        public String id;
        public String companyId;//所属机构，页面上补
        public String serviceName;
        public String servicePrice;
        /**
         * serviceDay is text here but an int in DetailVo, so copying a value between the two needs
         * parsing.
         */
        public String serviceDay;
        public String type;//1 按月 其他按天
        public String ysServiceType;//月嫂按月 1
        public String outShowServiceIcon;
    }
}
