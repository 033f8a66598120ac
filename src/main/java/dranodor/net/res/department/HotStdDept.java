/*
 * Serializable holder for one hot department's id, name, code and icon, all as strings.
 */
package dranodor.net.res.department;

import java.io.Serializable;

/**
 * 热门标准科室
 */
public class HotStdDept implements Serializable {
    public String id;
    public String deptName;
    public String deptCode;
    public String deptIcon;
}
