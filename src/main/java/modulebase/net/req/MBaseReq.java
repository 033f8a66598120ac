/*
 * Base for every request body. It carries common fields with preset defaults that subclasses
 * inherit and callers override through the setters or by direct assignment.
 */
package modulebase.net.req;

import java.io.Serializable;

/**
 * 网络入参基类
 */
public class MBaseReq implements Serializable {
    /**
     * 平台授权码	spid：分配给不同平台或账号的唯一标示
     * 自定义归属 token：标示用户登录权限
     * 服务名称 service：标示需要调用的服务名称
     * 用户终端 IP oper
     * 请求渠道 channel：标识不同的应用程序调用
     * 请求时间戳ts：传输时间戳
     * 随机数 random
     * 返回的数据格式format
     * 签名 sign
     */

    //请求参数
    public String service="";
    public String spid = "1001";
    public String oper = "127.0.0.1";
    public String channel = "1";
    public String random = "1234";
    public String format = "JSON";
    public String version = "35";

    public String hosId = "1100000001";
    public String source = "BJYH";

    /**
     * Stays empty until setRandom runs, which stamps it with the current time in milliseconds.
     */
    public String ts = "";
    public String sign = "";
    public String packageName = "";
    /**
     * Unlike the other common fields it has no default, so it stays null until setToken is called.
     */
    public String token;

    public void setToken(String token) {
        this.token = token;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setRandom(String random) {
        // Setting the random value also refreshes ts, so the two always change together.
        this.random = random;
        ts = System.currentTimeMillis() + "";
    }

    public void setService(String service) {
        this.service = service;
    }
}
