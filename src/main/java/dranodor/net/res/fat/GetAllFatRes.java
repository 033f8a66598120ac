/*
 * Paged envelope with code and msg, whose obj holds FatObj rows borrowed from GetFatRes and a
 * lastPage flag that tells whether paging can stop.
 */
package dranodor.net.res.fat;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;


public class GetAllFatRes implements Serializable {
    public int code;
    public GetAllFatRes.GetAllFatObj obj;
    public String msg;

    public static class GetAllFatObj implements Serializable {
        public ArrayList<GetFatRes.FatObj> dataList;
        public boolean lastPage;
    }
}
