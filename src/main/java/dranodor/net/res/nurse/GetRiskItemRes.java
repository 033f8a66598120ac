/*
 * Response with code, message, success flag and a list of CheckInQueRes.CheckInQue4 items.
 */
package dranodor.net.res.nurse;

import java.util.ArrayList;

public class GetRiskItemRes {
    public int code;
    public String msg;
    public boolean succ;
    public ArrayList<CheckInQueRes.CheckInQue4> list;
}
