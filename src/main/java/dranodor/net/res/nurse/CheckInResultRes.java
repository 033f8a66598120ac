/*
 * Response for a check-in: code and message, plus a show flag and a
 * SaveCheckInQueRes.SaveCheckInQueObj result.
 */
package dranodor.net.res.nurse;

//签到结果
public class CheckInResultRes {
    public int code;
    public String msg;
    public CheckInResultObj obj;
    public static class CheckInResultObj {
        public boolean showFlag;
        public SaveCheckInQueRes.SaveCheckInQueObj resultInfo;
    }
}
