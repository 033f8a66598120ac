package mhos.net.res.register_new;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 所有二级科室
 * 第二个parent_dept_id -->  dept_id 展示
 * 描 述 ：科室
 **/
@JsonIgnoreProperties(ignoreUnknown = true)
public class DepChildRes implements Serializable{

    /**
     * dept_desc
     */
    public String deptDesc;

    /**
     * dept_id
     */
    public String deptId;

    /**
     * dept_name
     */
    public String deptName;

    /**
     * hml_flag
     */
    public boolean htmlFlag;
    /**
     *  医保标志 0，否；1，是；
     */
    public String  mobilePayMedicalInsuranceFlag;
}
