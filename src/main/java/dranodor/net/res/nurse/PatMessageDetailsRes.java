/*
 * Holds the reply for a single message: a code, message text and one
 * PatMessageRes.PatMessageDetails, the same type used for each entry of the paged list.
 */
package dranodor.net.res.nurse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;


public class PatMessageDetailsRes implements Serializable {
    private int code;
    private PatMessageRes.PatMessageDetails obj;
    private String msg;

    public int getCode() {
        return code;
    }

    public PatMessageRes.PatMessageDetails getObj() {
        return obj;
    }

    public String getMsg() {
        return msg;
    }
}
