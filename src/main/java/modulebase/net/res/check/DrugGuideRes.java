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
    }
}
