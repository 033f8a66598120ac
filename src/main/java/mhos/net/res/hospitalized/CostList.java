package mhos.net.res.hospitalized;

import java.io.Serializable;

/**
 * 住院费用明细项；isGroup 为 true 时是分类标题行（chargeName、amount）
 */
public class CostList implements Serializable {
    public String costName;//项目名称
    public String costUnit;//单位
    public String costUnitPrice;//单价
    public String costQuantity;//数量
    public String costSubtotal;//小计
    //分类标题行用
    public boolean isGroup;
    public String chargeName;
    public String amount;
}
