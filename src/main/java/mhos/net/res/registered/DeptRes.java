/*
 * Holds a first-level department and its sub-departments. getItem returns the same subDeptList
 * reference, so a change made through either one is seen by both.
 */
package mhos.net.res.registered;

import java.io.Serializable;
import java.util.List;

/**
 * 一级科室（科室分组），item 为其下的二级科室
 */
public class DeptRes implements Serializable {
    public String id;
    public String deptName;
    public String deptCode;
    public List<DeptsMinorRes> subDeptList;

    public List<DeptsMinorRes> getItem() {
        return subDeptList;
    }
}
