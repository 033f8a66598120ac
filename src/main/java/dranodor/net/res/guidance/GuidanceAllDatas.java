/*
 * Models one guidance answer, or a local message that reuses the same shape, with type choosing
 * how it is shown. Symptoms and department results nest as inner classes, and the getters for
 * symptoms, departmentResult and departmentInfos create empty values lazily, so those getters
 * never return null. canChoose is transient, so its true default holds for objects built by
 * constructor, while Java deserialization leaves it false because field initializers do not run.
 */
package dranodor.net.res.guidance;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 智能导诊的一条回答（或本地的一条消息）：type 决定显示方式
 */
public class GuidanceAllDatas implements Serializable {
    /*FIRST_DEFAULT SYMPTOM NONE_MEDICAL DEPARTMENT UNKNOWN CONSULT_CONTENT*/
    private String type;
    /*会话 id；本地的用户消息用它存消息内容*/
    private String sessionId;
    private ArrayList<Symptoms> symptoms;
    private DepartmentResult departmentResult;
    /*症状还能选（本地）*/
    private transient boolean canChoose = true;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public ArrayList<Symptoms> getSymptoms() {
        // The new list is stored in the field, so items added to the returned list persist on this
        // object.
        if (symptoms == null) {
            symptoms = new ArrayList<>();
        }
        return symptoms;
    }

    /**
     * Accepts null; the next getSymptoms call then replaces it with a fresh empty list.
     */
    public void setSymptoms(ArrayList<Symptoms> symptoms) {
        this.symptoms = symptoms;
    }

    public DepartmentResult getDepartmentResult() {
        // Creates and keeps an empty DepartmentResult when absent, so chained calls like
        // getDepartmentResult().getDepartmentInfos() never hit null.
        if (departmentResult == null) {
            departmentResult = new DepartmentResult();
        }
        return departmentResult;
    }

    public boolean isCanChoose() {
        return canChoose;
    }

    public void setCanChoose(boolean canChoose) {
        this.canChoose = canChoose;
    }

    public static class Symptoms implements Serializable {
        /**
         * No setter exists for id, so a Symptoms built in code keeps 0 and only parsing can fill
         * it.
         */
        private int id;
        private String title;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    public static class DepartmentResult implements Serializable {
        private ArrayList<DepartmentInfos> departmentInfos;

        public ArrayList<DepartmentInfos> getDepartmentInfos() {
            if (departmentInfos == null) {
                departmentInfos = new ArrayList<>();
            }
            return departmentInfos;
        }
    }

    public static class DepartmentInfos implements Serializable {
        private String departmentCode;
        private String departmentName;

        public String getDepartmentCode() {
            return departmentCode;
        }

        public String getDepartmentName() {
            return departmentName;
        }
    }
}
