package mhos.ui.bean;

import com.list.library.node.ExpandableItem;

/**
 * 检验报告的一组：标题、是否展开、组内的行
 */
public class MedicalGroup extends ExpandableItem<MedicalItem> {
}
