/*
 * ccbSwitch is a string flag, compared as text rather than as a boolean.
 */
package maccount.net.res.user;

import java.io.Serializable;

/**
 * 首页配置：ccbSwitch "1" 显示建设银行入口，"0" 隐藏
 */
public class HomeConfig implements Serializable {
    public String ccbSwitch;
}
