package mhos.net.res.check;

import java.io.Serializable;

/**
 * 检验结果行
 */
public class CheckDetailResult implements Serializable {
    public String itemname;//项目名称
    public String result;//结果
    public String unit;//单位
    public String reference;//参考值
    public String flag;//异常标识 H / L
}
