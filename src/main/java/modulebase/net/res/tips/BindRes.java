/*
 * Base result plus obj with the hospital id and card number; obj stays null until assigned.
 */
package modulebase.net.res.tips;

import java.io.Serializable;

import modulebase.net.res.MBaseResult;

/**
 * 绑定就诊卡返回：obj 为绑定的卡
 */
public class BindRes extends MBaseResult {

    public BindObj obj;

    public static class BindObj implements Serializable {
        public String yyid;//医院id
        public String kh;//就诊卡号
    }
}
