/*
 * Holds a visit id and its calling number, both as strings.
 */
package mroom.net.res.order;

import java.io.Serializable;

/**
 * 网络门诊叫号：callingNo 为已叫到的号
 */
public class OrderCallNumber implements Serializable {
    public String id;
    public String callingNo;
}
