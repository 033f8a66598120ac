/*
 * Response of the substitute-medicine list, with code and msg and the list of DrugPerson rows.
 */
package mroom.net.res.drug_person;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 代开药人列表
 */
public class GetDrugPersonListRes {
    public int code;
    public String msg;
    public ArrayList<DrugPerson> list;

    /**
     * One person row; isChecked holds screen state and is false unless set.
     */
    public static class DrugPerson implements Serializable {
        public String id;
        public String name;
        public String idNo;
        public String mobile;
        //界面选中状态
        public boolean isChecked;
    }
}
