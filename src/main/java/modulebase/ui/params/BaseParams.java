package modulebase.ui.params;

import java.io.Serializable;

import modulebase.ui.event.MBaseEvent;

/**
 * 页面之间传的参数（EventBus 事件）基类：setClsName 指定接收页面，接收方用 isTarget 判断
 */
public class BaseParams extends MBaseEvent implements Serializable {
}
