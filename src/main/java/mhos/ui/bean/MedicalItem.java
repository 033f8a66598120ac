/*
 * Row model for lab reports: one class holds the fields for all three row types, and type decides
 * which of them a row uses.
 */
package mhos.ui.bean;

import com.list.library.node.ExpandableItem;

/**
 * 检验报告的一行：type 1 组头（groupName，可展开），2 检验项（序号、名称、结果和趋势），3 检验医生/日期
 */
public class MedicalItem extends ExpandableItem<MedicalItem> {
    public int type;
    public String name;
    public boolean isGroup;
    public int groupIndex;
    public String groupName;
    public boolean hasTag;
    public int childIndex;
    public String name2;
    public String name3;
    public String value2;
    public String value3;
    /** 1、2 偏高，3、4 偏低 */
    public int trend;
    public String checkDoctor;
    public String tjDoctor;
    public String tjDate;
    public String shDoctor;
}
