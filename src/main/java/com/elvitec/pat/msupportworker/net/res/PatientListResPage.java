/*
 * Paged patient list response. Unlike the other page wrappers here, pageNum and amout are strings,
 * and dataList reuses PatientListRes.PatientDetails.
 */
package com.elvitec.pat.msupportworker.net.res;

import java.util.ArrayList;

public class PatientListResPage {
    public int code;
    public String msg;
    public boolean succ;

    public PatientListResObj obj;


    public static class PatientListResObj {
        public boolean lastPage;
        public String pageNum;
        public String amout;

        public ArrayList<PatientListRes.PatientDetails> dataList;
    }


}
