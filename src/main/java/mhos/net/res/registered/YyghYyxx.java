package mhos.net.res.registered;

import java.io.Serializable;

/**
 * 医院信息
 */
public class YyghYyxx implements Serializable {
    public String yyid;//医院id
    public String yymc;//医院名称
    public String yydz;//医院地址
    public String yytp;//医院图片
    public String yydj;//医院等级
    public String hosPatid;//在该医院的病案号
    public int count;//绑定数

    public String getHosLevel() {
        return yydj == null ? "" : yydj;
    }
}
