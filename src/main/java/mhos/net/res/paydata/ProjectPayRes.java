/*
 * Groups in-clinic payment items by date and department, with the ProjectPayInfoRes entries in
 * list.
 */
package mhos.net.res.paydata;

import java.io.Serializable;
import java.util.List;

/**
 * 诊间支付：某日某科室的项目
 */
public class ProjectPayRes implements Serializable {
    public String costdate;//日期
    public String deptname;//科室
    public List<ProjectPayInfoRes> list;
}
