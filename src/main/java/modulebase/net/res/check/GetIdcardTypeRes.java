/*
 * Response that lists ID card types as pairs of code and display name.
 */
package modulebase.net.res.check;

import java.util.ArrayList;

public class GetIdcardTypeRes {
    public int code;
    public String msg;
    public ArrayList<GetIdcardTypeObj> list;

    @Override
    public String toString() {
        // Prints code, msg in single quotes and the list; the list entries have no toString of
        // their own, so each prints as its class name and hash.
        return "GetIdcardTypeRes{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", list=" + list +
                '}';
    }

    public static class GetIdcardTypeObj {
        public String idCardType;
        public String idCardTypeName;
    }
}
