/*
 * Pages customer-service messages on top of MBaseResult; obj carries the session id string rather
 * than a body object.
 */
package dranodor.net.res.helper;

import java.util.List;

import modulebase.net.res.MBasePage;
import modulebase.net.res.MBaseResult;

/**
 * 在线客服的消息分页，obj 是会话 id
 */
public class HelperChatsRes extends MBaseResult {
    public List<ConsultMessageDTO> list;
    public MBasePage page;
    public String obj;
}
