/*
 * Two-level list: the outer list holds named qualifications, and each has its own detail list.
 * Both fields are named list, so the details are reached as item.list.
 */
package modulebase.net.res.check;

import java.io.Serializable;
import java.util.ArrayList;

import modulebase.net.res.MBaseResult;

/**
 * 资质证书列表：每个证书有名称和它的明细（副标题、内容、图片）
 */
public class CheckCertificationRes extends MBaseResult {
    public ArrayList<CheckCertificationObj> list;

    public static class CheckCertificationObj implements Serializable {
        public String qualificationName;
        public ArrayList<CheckCertificationDetailsObj> list;
    }

    public static class CheckCertificationDetailsObj implements Serializable {
        public String qualificationSubname;
        public String content;
        public String qualificationImgUrl;
    }
}
