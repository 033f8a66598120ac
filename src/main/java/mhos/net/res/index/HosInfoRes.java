package mhos.net.res.index;

import java.io.Serializable;

/**
 * 医院信息
 */
public class HosInfoRes implements Serializable {
    public String hosId;
    public String hosName;
    public String hosAddress;//地址
    public String hosTraffic;//交通
    public String hosPhone;//电话
    public String characteristicDept;//特色科室
    public String hosContent;//简介 html
}
