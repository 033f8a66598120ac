package mroom.net.res.prescription;

import java.io.Serializable;

/**
 * Prices, quantities and fees are kept as the strings received, unparsed.
 */
public class InvocieDrug implements Serializable {

    public String price;//单价
    public String qty;//数量
    public String uom;//单位或用法
    public String itemDesc;//项目说明
    public String itemCateDesc;//项目分类说明
    public String fee;//项目金额
    public String feq;//项目频率
    public String usage;//项目用法
}
