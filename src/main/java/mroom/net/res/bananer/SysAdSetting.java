package mroom.net.res.bananer;

import java.io.Serializable;

/**
 * banner 广告
 */
public class SysAdSetting implements Serializable {
    public String id;
    //图片地址
    public String adUrl;
    //点击类型：url 等
    public String clickType;
    public String clickVal;
}
