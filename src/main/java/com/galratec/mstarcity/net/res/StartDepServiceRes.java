/*
 * Envelope with a top-level list of services, each with star amounts, price, links and a
 * department code, plus an itemList of sub-items carrying their own name, price, unit and
 * serviceId.
 */
package com.galratec.mstarcity.net.res;

import java.io.Serializable;
import java.util.ArrayList;

public class StartDepServiceRes {
    public int code;
    public boolean succ;
    public String msg;

    public ArrayList<DepServiceRObj> list;

    /**
     * Serializable, as are its items, so a whole service with its itemList can be passed as an
     * Intent extra; SearchExchangeServiceListRes reuses this type.
     */
    public static class DepServiceRObj implements Serializable {
        public String id;
        public String serviceName;
        public String detailsUrl;
        public String thumbnailUrl;
        public int availableStar;
        public int exchangeStar;
        public int amout;
        public String brief;
        public String servicePrice;
        public String experienceTime;
        public String serviceH5Url;
        public String deptCode;

        public ArrayList<StartDepServiceRObj> itemList;
    }

    public static class StartDepServiceRObj  implements Serializable{
        public String id;
        public String serviceName;
        public String servicePrice;
        public String serviceUnit;
        public String serviceId;
    }

}
