/*
 * Holds a list of FollowMessageVo with a code, a message and a success flag.
 */
package dranodor.net.res.chat;

import java.util.ArrayList;

public class ChatLastResNew {
    public ArrayList<FollowMessageVo> list;
    public int code;
    public String msg;
    public boolean succ;
}
