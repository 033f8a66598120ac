/*
 * Shapes a paged list of consult entries: obj gives the page number, a last-page flag, a count
 * named amout, and dataList. Each ChildConsultObj has a userType and a userId plus separate
 * nurseInfo and docInfo references, and both can be null. The nurse and doctor objects each end
 * with a list of UserDocServe.
 */
package dranodor.net.res.child_consult;

import java.util.ArrayList;

import modulebase.net.res.doc.UserDocServe;

public class GetTitleDocRes {
    public int code;
    public String msg;
    public boolean succ;
    public GetTitleDocObj obj;

    public static class GetTitleDocObj {
        public String pageNum;
        public boolean lastPage;
        public int amout;
        public ArrayList<ChildConsultObj> dataList;
    }

    public static class ChildConsultObj {
        public String id;
        public String userType;
        public String userId;
        /**
         * Nurse detail; docInfo below is a separate reference, so code that reads either one
         * should check it for null.
         */
        public ChildConsultNurseObj nurseInfo;
        public ChildConsultDocObj docInfo;
    }

    public static class ChildConsultNurseObj {
        public String id;
        public String hosId;
        public String hosName;
        public String good;
        public String avgScore;
        public String serviceTypeName;
        public String deptName;
        public String title;
        public String name;
        public String headPortrait;
        /**
         * Same element type as userDocServes in ChildConsultDocObj.
         */
        public ArrayList<UserDocServe> homeNurseServes;
    }

    /**
     * Doctor detail; the score arrives as the string docScoure, and flags such as isBjFamousDoc
     * are strings, not booleans.
     */
    public static class ChildConsultDocObj {
    public String id;
    public String deptName;
    public String docName;
    public String docResume;
    public String docSkill;
    public String docAvatar;
    public String hosId;
    public String hosName;
    public String docType;
    public String docTitle;
    public String isAestheticMedicineDoctor;
    public String isBjjshosConsultDoc;
    public String isBjFamousDoc;
    public String docScoure;
    public String serviceTypeName;
    public String cancelAccountFlag;
    public ArrayList<UserDocServe> userDocServes;
}
}
