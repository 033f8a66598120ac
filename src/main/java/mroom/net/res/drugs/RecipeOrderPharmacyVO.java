/*
 * One pharmacy's pick-up list, with its drugs and a total price.
 */
package mroom.net.res.drugs;

import java.io.Serializable;
import java.util.List;

/**
 * 某药店的取药清单
 */
public class RecipeOrderPharmacyVO implements Serializable {
    //是否缺药
    public boolean shortageDrugFlag;
    public SysHos takeHosInfo;
    public List<RecipeOrderInfoVO> drugList;
    public Integer totalPrice;

    /**
     * Replaces a missing totalPrice with 0 and stores it, so later direct reads of the field also
     * see 0.
     */
    public Integer getTotalPrice() {
        if (totalPrice == null) totalPrice = 0;
        return totalPrice;
    }
}
