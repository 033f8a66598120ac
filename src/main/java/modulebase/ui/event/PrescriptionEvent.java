package modulebase.ui.event;

/**
 * 处方事件：type 1 为处方评价完成，arg 为处方 id
 */
public class PrescriptionEvent extends MBaseEvent {
    public int type;
    public String arg;
}
