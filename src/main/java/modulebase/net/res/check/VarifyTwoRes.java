package modulebase.net.res.check;

import modulebase.net.res.MBaseResult;

/**
 * 实名认证方式：obj 为 "TWO" 时用姓名、身份证两要素认证，否则手工录入
 */
public class VarifyTwoRes extends MBaseResult {
    public String obj;
}
