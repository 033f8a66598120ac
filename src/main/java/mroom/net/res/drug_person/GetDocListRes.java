/*
 * Response holding a list of departments, each with its own doctor list, plus a status code,
 * message and success flag. The outer fields are public and also reachable through getters and
 * setters that read and write them directly, with no copying. toString prints the nested lists
 * through each inner class's own toString.
 */
package mroom.net.res.drug_person;

import java.util.ArrayList;

public class GetDocListRes {
    @Override
    public String toString() {
        return "GetDocListRes{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", succ=" + succ +
                ", deptList=" + deptList +
                '}';
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean isSucc() {
        return succ;
    }

    public void setSucc(boolean succ) {
        this.succ = succ;
    }

    public ArrayList<DepartmentObj> getDeptList() {
        return deptList;
    }

    public void setDeptList(ArrayList<DepartmentObj> deptList) {
        this.deptList = deptList;
    }

    public int code;
    
    public String msg;
    
    public boolean succ;
    
    /**
     * Null until set or filled from a response; toString then prints "null" for it.
     */
    public ArrayList<DepartmentObj> deptList;

    /**
     * One doctor entry inside a department's doctorList, holding docid, ysid and docname as
     * strings.
     */
    public static class DocObj{

        public String ysid;

        @Override
        public String toString() {
            return "DocObj{" +
                    "docid='" + docid + '\'' +
                    ", docname='" + docname + '\'' +
                    ", ysid='" + ysid + '\'' +
                    '}';
        }

        public String docid;

        public String docname;

    }

    /**
     * One department with its doctors; because toString includes doctorList, printing a whole
     * response also prints every doctor.
     */
    public static class DepartmentObj {
        @Override
        public String toString() {
            return "DepartmentObj{" +
                    "deptid='" + deptid + '\'' +
                    ", deptname='" + deptname + '\'' +
                    ", ksid='" + ksid + '\'' +
                    ", doctorList=" + doctorList +
                    '}';
        }

        /**
         *  科室ID
         */
        public String deptid;

        /**
         *  科室名称
         */
        public String deptname;

        public String ksid;

        public ArrayList<DocObj> doctorList;
    }
}
