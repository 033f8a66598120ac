package mroom.net.res.drug_person;

import java.util.ArrayList;

import lorrizo.net.res.hos.YyghHzxx;

/**
 * Response wrapper whose hzxxList holds YyghHzxx entries alongside code, msg and succ.
 */
public class GetPatHisListRes {
    public int code;
    public String msg;
    public boolean succ;
    public ArrayList<YyghHzxx> hzxxList;
}
