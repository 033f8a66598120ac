/*
 * Response bean whose obj is Serializable and mixes string totals with one int, availableStar,
 * which is the only numeric field as received.
 */
package com.galratec.mstarcity.net.res;

import java.io.Serializable;

public class GetStarAllRes {
    public int code;
    public boolean succ;
    public String msg;
    public GetStarAllObj obj;

    public static class GetStarAllObj implements Serializable {
        public String totalStar;
        public String participationDays;
        public String totalRank;
        public String useStar;
        public int availableStar;
    }
}
