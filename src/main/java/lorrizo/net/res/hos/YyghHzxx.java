package lorrizo.net.res.hos;

import java.io.Serializable;

/**
 * 就诊人在医院的就诊记录（院内就诊编号）
 */
public class YyghHzxx implements Serializable {
    public String yyid;//医院id
    public String yymc;//医院名称
    public String kh;//就诊卡号
    public String patid;//院内就诊编号
    public String patvisitId;//就诊人id
    public String idcard;//身份证
    public String mobileno;//院内预留号码
    public String bind;//是否已绑定 1：已绑定
    public int count;//绑定医院数
}
