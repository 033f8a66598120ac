/*
 * Response with code, message, success flag and the common patients as IllPatRes entries.
 */
package modulebase.net.res.tips;

import java.util.ArrayList;

import modulebase.net.res.pat.IllPatRes;

/**
 * 特需症常用就诊人
 **/

public class GetCommonPatListRes {
    public int code;
    public String msg;
    public boolean succ;
    public ArrayList<IllPatRes> list;
}
