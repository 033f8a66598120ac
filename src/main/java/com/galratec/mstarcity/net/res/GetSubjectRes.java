/*
 * Response bean whose obj carries an int lowerLimit, a message and a list of subjects. Each
 * subject has an id, code, name, thumbnail url and a selectedFlag boolean.
 */
package com.galratec.mstarcity.net.res;

import java.util.ArrayList;

public class GetSubjectRes {
    public int code;
    public boolean succ;
    public String msg;
    public GetSubjectObj obj;

    public static class GetSubjectObj{
        public int lowerLimit;
        public String message;
        public ArrayList<SubjectObj> subjectList;
    }

    public static class SubjectObj{
        public String id;
        public String tenantId;
        public String subjectCode;
        public String subjectName;
        public String subjectThumbnailUrl;
        public boolean selectedFlag;
    }
}
