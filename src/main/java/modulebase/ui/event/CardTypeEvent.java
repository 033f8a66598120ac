/*
 * Event that reports the list position and name of a selected card.
 */
package modulebase.ui.event;

public class CardTypeEvent {

    public int position;//选中的卡的位置
    public String name; //名字
}
