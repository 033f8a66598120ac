/*
 * One registration record row, with visitdate, deptname, docname, ysid and ksid as strings.
 */
package mroom.net.res.registered;

import java.io.Serializable;

/**
 * 挂号记录
 */
public class HisOrder implements Serializable {
    public String visitdate;
    public String deptname;
    public String docname;
    public String ysid;
    public String ksid;
}
