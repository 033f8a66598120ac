/*
 * Result whose obj holds three lists of name/value options, all of the same DrugPersonType, so
 * code that handles one list handles all three.
 */
package modulebase.net.res.check;

import java.io.Serializable;
import java.util.ArrayList;

import modulebase.net.res.MBaseResult;

/**
 * 代用药人类型：险种（fundtypeList）、是否住院（hospflgList）、核酸人员类型（natTypeList）
 */
public class GetDrugPersonTypeListRes extends MBaseResult {

    public DrugPersonTypeObj obj;

    public static class DrugPersonTypeObj implements Serializable {
        public ArrayList<DrugPersonType> fundtypeList;
        public ArrayList<DrugPersonType> hospflgList;
        public ArrayList<DrugPersonType> natTypeList;
    }

    public static class DrugPersonType implements Serializable {
        public String name;
        public String value;
        /** 是否选中（多选时） */
        public boolean isChoosed;

        /**
         * Returns name, so adapters that render items through toString, such as ArrayAdapter, show
         * the name; isChoosed starts false.
         */
        @Override
        public String toString() {
            return name;
        }
    }
}
