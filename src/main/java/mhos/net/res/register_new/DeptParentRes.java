package mhos.net.res.register_new;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * parent_dept_id 的子数据
 **/
@JsonIgnoreProperties(ignoreUnknown = true)
public class DeptParentRes implements Serializable{

    /**
     * 科室ID
     */
    public String parentDeptId;

    /**
     * 科室名称
     */
    public String parentDeptName;

    /**
     * 科室
     */
    public ArrayList<DepChildRes> childDeptList;

    /**
     * 是否关联检验（1表示是，0表示否）
     */
    public boolean htmlFlag;
}
