/*
 * Result whose rows come in medicationGuidanceList rather than list; each row is one drug's name,
 * specification, usage, dosage, frequency and guidance, all as strings.
 */
package modulebase.net.res.check;

import java.io.Serializable;
import java.util.ArrayList;

import modulebase.net.res.MBaseResult;

/**
 * 用药指导列表
 */
public class DrugGuideRes extends MBaseResult {
    public ArrayList<DrugGuideObj> medicationGuidanceList;

    public static class DrugGuideObj implements Serializable {
        public String drugname;//药品名称
        public String specification;//规格
        public String usage;//用法
        public String dosage;//用量
        public String frequency;//频次
        public String guidance;//用药指导
    }
}
