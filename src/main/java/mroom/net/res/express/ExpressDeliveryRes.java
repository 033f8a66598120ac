/*
 * One logistics option; logisticsPrice arrives as a string, not a number.
 */
package mroom.net.res.express;

import java.io.Serializable;

/**
 * 快递公司（配送方式），logisticsPrice 单位分
 */
public class ExpressDeliveryRes implements Serializable {
    public String id;
    public String logisticsName;
    public String logisticsPrice;
}
