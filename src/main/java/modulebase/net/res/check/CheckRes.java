/*
 * Check response with a code, a message, a success flag and a log string, plus a department list
 * in which each department holds its doctors. The fields are plain public values with accessors,
 * and toString prints the nested lists through each element's own toString.
 */
package modulebase.net.res.check;

import java.util.ArrayList;

public class CheckRes {
    public int code;
    public String msg;
    public boolean succ;
    public String mcarelog;
    /**
     * Starts null and stays null unless it is set; getDeptList returns it unchanged.
     */
    public ArrayList<DepartmentObj> deptList;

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

    /**
     * deptList prints through ArrayList.toString, which calls DepartmentObj.toString and, in turn,
     * DocObj.toString for each doctor.
     */
    @Override
    public String toString() {
        return "CheckRes{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", mcarelog='" + mcarelog + '\'' +
                ", succ=" + succ +
                ", deptList=" + deptList +
                '}';
    }

    public ArrayList<DepartmentObj> getDeptList() {
        return deptList;
    }

    public void setDeptList(ArrayList<DepartmentObj> deptList) {
        this.deptList = deptList;
    }

    /**
     * Middle level of the tree: each department owns its own doctor list.
     */
    public static class DepartmentObj {
        public String deptid;//科室id
        public String deptname;//科室名称
        public String ksid;//关联平台科室id
        public ArrayList<DocObj> doctorList;//医生列表

        @Override
        public String toString() {
            return "DepartmentObj{" +
                    "deptid='" + deptid + '\'' +
                    ", deptname='" + deptname + '\'' +
                    ", ksid='" + ksid + '\'' +
                    ", doctorList=" + doctorList +
                    '}';
        }
    }

    /**
     * Leaf entry holding a local doctor id and its linked platform id.
     */
    public static class DocObj {
       public String docid;//医生id
       public String docname;//医生姓名
       public String ysid;//关联平台医生id

        @Override
        public String toString() {
            return "DocObj{" +
                    "docid='" + docid + '\'' +
                    ", docname='" + docname + '\'' +
                    ", ysid='" + ysid + '\'' +
                    '}';
        }
    }
}
