package hos.ui.event;

/**
 * 挂号流程结束（转去医保支付后），关闭科室、医生等挂号页面
 */
public class CloseEvent {
}
