/*
 * Holds one inpatient cost category with its amount and its CostList line items.
 */
package mhos.net.res.hospitalized;

import java.io.Serializable;
import java.util.List;

/**
 * 住院费用分类
 */
public class MaincostList implements Serializable {
    public String chargeName;//分类名称
    public String amount;//分类金额
    public List<CostList> costList;
}
