/*
 * Holds one day's inpatient costs: a total and its MaincostList categories.
 */
package mhos.net.res.hospitalized;

import java.io.Serializable;
import java.util.List;

/**
 * 住院某日费用清单
 */
public class HospitalizedPriceRes implements Serializable {
    public String totalcost;//总费用
    public List<MaincostList> maincostlist;
}
