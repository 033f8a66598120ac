/*
 * Holds a success flag, a list of tip strings and a message; there is no numeric code.
 */
package dranodor.net.res.nurse2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;


public class GetRebackTipsRes implements Serializable {
    public boolean succ;
    public ArrayList<String> list;
    public String msg;
}
