/*
 * Returns a flat list of classifications, each with an id, a key and a name, with no paging.
 */
package dranodor.net.res.fat;

import java.io.Serializable;
import java.util.ArrayList;

public class GetAllTabsRes {
    public int code;
    public String msg;
    public ArrayList<GetAllTabsObj> list;

    public static class GetAllTabsObj implements Serializable {
        public String id;
        public String classificationKey;
        public String classificationName;
    }
}
