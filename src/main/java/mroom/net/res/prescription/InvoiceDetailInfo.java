/*
 * Holds one invoice detail group with its description, amount and drug lines. The index starts at
 * -1, and the type code, per its comment, is 1 or 2.
 */
package mroom.net.res.prescription;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown=true)
public class InvoiceDetailInfo {
    @JsonIgnoreProperties
    public int type;//1检查单,2处方单
    @JsonIgnoreProperties
    public int index=-1;//用药数量
     public String itemDesc;//发票描述
    public String fee;//项目金额
    public String itemCateDesc;
    @JsonIgnoreProperties
    public String title;
    public List<InvocieDrug> list;
 }
