/*
 * 体检 response: code, message, success flag and a single string payload.
 */
package modulebase.net.res.tips;

/**
 * 体检
 **/

public class PhysicalExaminationRes {
    public int code;
    public String msg;
    public boolean succ;
    public String obj;
}
