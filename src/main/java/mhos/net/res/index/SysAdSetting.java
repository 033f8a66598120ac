package mhos.net.res.index;

import java.io.Serializable;

/**
 * 广告位设置
 */
public class SysAdSetting implements Serializable {
    public String id;
    public String adLayout;//广告位
    public String adUrl;//图片地址
    public String clickType;//点击类型 url ...
    public String clickVal;//点击值
}
