/*
 * Request for department and illness lists; the Integer and Boolean filters can stay null when
 * unused.
 */
package dranodor.net.req.department;

import modulebase.net.req.MBaseReq;

/**
 * 科室、热门科室、疾病列表
 */
public class DeptListReq extends MBaseReq {
    /*科室类型，2 标准科室*/
    public Integer deptType;
    /*带二级科室*/
    public Boolean withChild;
    /*只要开通了咨询的科室*/
    public Boolean consultOnly;
    public String stdDeptId;
}
