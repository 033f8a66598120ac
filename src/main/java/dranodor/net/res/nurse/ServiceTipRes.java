/*
 * Holds a status code, message, success flag and one serviceProtocalUrl string, each read and
 * written through its own getter and setter with no checks.
 */
package dranodor.net.res.nurse;

public class ServiceTipRes {

    private int code;
    private String msg;
    /**
     * Spelled Protocal, and the getter and setter use the same spelling.
     */
    private String serviceProtocalUrl;
    private boolean succ;

    /**
     * A null string prints inside the quotes as the text null, e.g. serviceProtocalUrl='null'.
     */
    @Override
    public String toString() {
        return "ServiceTipRes{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", serviceProtocalUrl='" + serviceProtocalUrl + '\'' +
                ", succ=" + succ +
                '}';
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getServiceProtocalUrl() {
        return serviceProtocalUrl;
    }

    public void setServiceProtocalUrl(String serviceProtocalUrl) {
        this.serviceProtocalUrl = serviceProtocalUrl;
    }

    public boolean isSucc() {
        return succ;
    }

    public void setSucc(boolean succ) {
        this.succ = succ;
    }
}
