package mhos.net.res.registered;

import java.io.Serializable;

/**
 * 二级科室
 */
public class DeptsMinorRes implements Serializable {
    public String id;//科室id
    public String ksid;//his 科室id
    public String deptName;//科室名称
    public String deptCode;//科室代码
    public String bzksid;//标准科室id
    //科室排班状态 "0" 不可预约
    public String kspbzt;
    //当天排班状态 "0" 不可挂号
    public String todayKspbzt;

    public String getDeptName() {
        return deptName;
    }

    public String getBzksid() {
        return bzksid;
    }
}
