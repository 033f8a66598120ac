package lorrizo.net.res.hos;

import java.io.Serializable;

/**
 * 就诊人在医院的卡（绑定返回）
 */
public class Hzxx implements Serializable {
    public String yyid;//医院id
    public String yymc;//医院名称
    public String kh;//就诊卡号
    public String patid;//院内患者id
    public String patvisitId;//就诊人id
}
