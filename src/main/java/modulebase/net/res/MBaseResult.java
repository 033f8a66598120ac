/*
 * Base result whose code starts at -1, so an object that never receives a code is not reported as
 * success by isSucc.
 */
package modulebase.net.res;

import java.io.Serializable;

/**
 * 网络返回基类：code 为 0 表示成功，否则 msg 是服务端的提示。
 */
public class MBaseResult implements Serializable {

    public int code = -1;
    public String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isSucc() {
        return code == 0;
    }
}
