/*
 * One drug line of a recipe order, deserialized with unknown JSON properties ignored, plus two
 * helpers that tolerate missing values.
 */
package mroom.net.res.drugs;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RecipeOrderInfoVO implements Serializable {

    public String orderId; // 处方单ID
    public String admission; // 用药方式
    public String drugId; // 处方药品ID
    public String drugName; // 药品名称
    public String drugSpecification; // 药品规格
    public String drugUnit; // 药品单位
    public String dosageUnit; // 药品剂量单位
    public Integer dosage; // 单次用药剂量
    public Integer amount; // 药品数量
    public Integer drugUnitPrice; // 药品单价
    public Integer drugTotalPrice; // 药品总价
    public String frequencyCode; // 用药频次编码
    public String frequencyName; // 用药频次名称
    public String remarks; // 用药注意
    public Integer useDays; // 用药天数


    /**
     * Writes 0 into drugTotalPrice when it is null before returning, so later direct reads of the
     * field also see 0.
     */
    public Integer getTotalPrice(){
        if (drugTotalPrice == null) drugTotalPrice = 0;
        return drugTotalPrice;
    }

    /**
     * Returns "" unless both dosage and dosageUnit are present; dosage 2 with unit "mg" gives "
     * 每次2mg" with two leading spaces.
     */
    public String getHintDose(){
        if (dosage == null) return "";
        if (dosageUnit == null) return "";
        return "  每次" + dosage + dosageUnit;
    }

}
