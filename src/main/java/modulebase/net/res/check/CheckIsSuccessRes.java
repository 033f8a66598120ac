/*
 * Base result plus one nested object; obj stays null until assigned, so reading message needs a
 * null check.
 */
package modulebase.net.res.check;

import java.io.Serializable;

import modulebase.net.res.MBaseResult;

/**
 * 挂号结果、实名认证结果：obj.message 为医院返回的说明
 */
public class CheckIsSuccessRes extends MBaseResult {
    public CheckIsSuccessObj obj;

    public static class CheckIsSuccessObj implements Serializable {
        public String message;
    }
}
