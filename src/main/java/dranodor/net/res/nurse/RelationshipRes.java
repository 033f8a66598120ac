/*
 * Holds a reply made of a code, a success flag, a message and a list of string maps.
 */
package dranodor.net.res.nurse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;


public class RelationshipRes implements Serializable {
    private int code;
    private boolean succ;
    /**
     * Each entry is a loose map from string keys to string values, so values are looked up by key
     * and an absent key gives null.
     */
    private ArrayList<Map<String, String>> list;
    private String msg;

    public int getCode() {
        return code;
    }

    public boolean isSucc() {
        return succ;
    }

    public ArrayList<Map<String, String>> getList() {
        return list;
    }

    public String getMsg() {
        return msg;
    }
}
