/*
 * Event asking a payment list to refresh, with an action type, a consult ID and a consult type.
 */
package modulebase.ui.event;

public class RefreshPayListEvent222 extends MBaseEvent {

    public int type;//1代表需要后台开通，2代表需要后台取消开通，3代表订单取消成功了(支付状态为-1)
    public String consultId;
    public String consultType;//3,4电话，5，72视频

    /**
     * The text starts with the label RefreshListEvent and wraps both string fields in single
     * quotes.
     */
    @Override
    public String toString() {
        return "RefreshListEvent{" +
                "type=" + type +
                ", consultId='" + consultId + '\'' +
                ", consultType='" + consultType + '\'' +
                '}';
    }
}
