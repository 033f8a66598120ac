/*
 * Holds a reply code and message; its obj type declares no fields, so it carries no data.
 */
package dranodor.net.res.nurse2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;


public class JudgeTagsRes2 implements Serializable {
    private int code;
    /**
     * Public, while code and msg are private.
     */
    public JudgeTagsRes2.JudgeTagObj obj;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public static class JudgeTagObj implements Serializable {
    }
}
