/*
 * Response with code, message, success flag and a single CheckInQueRes.HighRiskObj object.
 */
package dranodor.net.res.nurse;

public class GetRiskItemResShow {
    public int code;
    public String msg;
    public boolean succ;
    public CheckInQueRes.HighRiskObj obj;
}
