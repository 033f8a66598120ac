/*
 * Lists sections, each with an id, a name and a selected flag, under a code, a message and a
 * success flag.
 */
package dranodor.net.res.child_consult;

import java.util.ArrayList;

public class GetTitleRes {
    public int code;
    public String msg;
    public boolean succ;
    public ArrayList<GetTitleObj> list;

    public static class GetTitleObj {
        public String sectionId;
        public String sectionName;
        /**
         * A primitive, so it starts as false rather than null.
         */
        public boolean selected;
    }
}
