/*
 * Read-only envelope of invited people: obj holds a lastPage flag, a total count and a list of
 * names with invitation times.
 */
package dranodor.net.res.nurse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;


public class GetInvitaitonPersonRes implements Serializable {
    private int code;
    private GetInvitaitonPersonRes.InvitationPersonRes obj;
    private String msg;

    public int getCode() {
        return code;
    }

    public GetInvitaitonPersonRes.InvitationPersonRes getObj() {
        return obj;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Invitation times stay strings as sent; they are not parsed into dates.
     */
    public static class InvitationPerson implements Serializable {
        private String invitationTime;
        private String patName;

        public String getInvitationTime() {
            return invitationTime;
        }

        public String getPatName() {
            return patName;
        }
    }

    /**
     * lastPage and total are kept as sent; nothing here checks them against the size of userList.
     */
    public static class InvitationPersonRes implements Serializable {
        private boolean lastPage;
        private int total;
        private ArrayList<GetInvitaitonPersonRes.InvitationPerson> userList;

        public boolean isLastPage() {
            return lastPage;
        }

        public int getTotal() {
            return total;
        }

        /**
         * Returns the backing list or null; no empty default is made.
         */
        public ArrayList<GetInvitaitonPersonRes.InvitationPerson> getUserList() {
            return userList;
        }
    }
}
