/*
 * Holds one page of service reviews. The outer object gives the code and message, and its obj
 * holds a last-page flag and a list of reviews; each review gives time text, user name, service
 * name, content and a star rating.
 */
package dranodor.net.res.nurse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;


public class ServiceEvaluationRes implements Serializable {
    private int code;
    private ServiceEvaluationRes.ServiceEvaluationObj obj;
    private String msg;

    public int getCode() {
        return code;
    }

    public ServiceEvaluationRes.ServiceEvaluationObj getObj() {
        return obj;
    }

    public String getMsg() {
        return msg;
    }

    public static class ServiceEvaluationDetails implements Serializable {
        /**
         * Text, not a timestamp.
         */
        private String evaluateTimeStr;
        private String userName;
        private String serviceName;
        private String content;
        /**
         * The star rating is kept as a string, for example "4", so parse it to get a number.
         */
        private String star;

        public String getEvaluateTimeStr() {
            return evaluateTimeStr;
        }

        public String getUserName() {
            return userName;
        }

        public String getServiceName() {
            return serviceName;
        }

        public String getContent() {
            return content;
        }

        public String getStar() {
            return star;
        }
    }

    public static class ServiceEvaluationObj implements Serializable {
        /**
         * Public fields, unlike the outer class, which uses getters.
         */
        public boolean lastPage;
        public ArrayList<ServiceEvaluationRes.ServiceEvaluationDetails> dataList;
    }
}
