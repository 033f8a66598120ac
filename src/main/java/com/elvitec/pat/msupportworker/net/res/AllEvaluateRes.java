/*
 * Response wrapper with code, msg and succ. obj holds one page of evaluation entries plus the
 * last-page flag, page number and total count.
 */
package com.elvitec.pat.msupportworker.net.res;

import java.util.ArrayList;

public class AllEvaluateRes {
    public int code;
    public String msg;
    public boolean succ;

    public AllEvaluateObj obj;

    public static class AllEvaluateObj {
        public boolean lastPage;    //是否是最后一页(true：是 false：否)
        public String pageNum;      //当前页页码
        public int amout;           //总条数
        public ArrayList<SupportServiceDetailsRes.EvaluateEntity> carerOrderEvaluateList;
    }
}
