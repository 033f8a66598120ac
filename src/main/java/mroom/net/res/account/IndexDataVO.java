/*
 * Home page payload: adsettings is the banner list of SysAdSetting, and onlineOutpatient is a
 * single GhBespeakList.
 */
package mroom.net.res.account;

import java.io.Serializable;
import java.util.List;

import mroom.net.res.bananer.SysAdSetting;
import mroom.net.res.order.GhBespeakList;

/**
 * 网络门诊首页数据：banner 和当前的网络门诊预约
 */
public class IndexDataVO implements Serializable {
    public List<SysAdSetting> adsettings;
    //当前的网络门诊预约
    public GhBespeakList onlineOutpatient;
}
