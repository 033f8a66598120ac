/*
 * Holds one unpaid item with its amount and drug lines. The project, department and doctor names
 * are skipped by Jackson and must be set in code.
 */
package mroom.net.res.prescription;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown=true)
public class UnpaidDetailInfo implements Serializable {

    @JsonIgnore
    public String projectName;//就诊日期
    public String itemName;//项目编码
    public String itemAmount;//项目金额
    @JsonIgnore
    public String deptName;//科室名称
    @JsonIgnore
    public String docName;//医生名称

    public List<UnpaidDrug> list;
}
