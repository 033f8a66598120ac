/*
 * Row model for the paid-details list; type chooses a title row or an item row.
 */
package mhos.ui.bean;

/**
 * 已支付详情列表行：type 1 分组标题，2 项目
 */
public class DetailsItem {
    public int type;
    public String title;
    public String name;
    public String price;
}
