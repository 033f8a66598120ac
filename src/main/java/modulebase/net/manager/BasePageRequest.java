package modulebase.net.manager;

import com.retrofits.net.common.HttpConfig;

import java.util.ArrayList;
import java.util.List;

import modulebase.net.req.MBasePageReq;
import modulebase.net.res.MBasePage;

/**
 * 分页请求。doRequest 发送当前页（从 1 起，请求体是 MBasePageReq 时写进 page/pageNum）；
 * 子类在解析返回时调用 setPage(返回的 page)，之后 doRequest 发下一页。
 * resetPage 回到第一页，refresh 回到第一页并发送。
 */
public abstract class BasePageRequest extends BaseRequest {

    private int pageNo = 1;
    private int sentPage = 1;
    private int loadedPage;
    private boolean more;
    private Object obj;

    public BasePageRequest(HttpConfig httpConfig) {
        super(httpConfig);
    }

    @Override
    public void doRequest(String tag) {
        if (baseReq instanceof MBasePageReq) {
            ((MBasePageReq) baseReq).setPage(pageNo);
        }
        sentPage = pageNo;
        super.doRequest(tag);
    }

    /**
     * 记下返回的分页信息；之后 doRequest 发下一页。没有分页信息时当作最后一页。
     */
    public void setPage(MBasePage page) {
        loadedPage = sentPage;
        more = page != null && page.hasMore();
        pageNo = sentPage + 1;
    }

    public void resetPage() {
        pageNo = 1;
    }

    /**
     * 回到第一页并发送
     */
    public void refresh() {
        resetPage();
        doRequest();
    }

    /**
     * 刚收到的是第一页（页面据此替换而不是追加）
     */
    public boolean isFirstPage() {
        return loadedPage <= 1;
    }

    public boolean hasMore() {
        return more;
    }

    public boolean isLastPage() {
        return !more;
    }

    /**
     * 返回里 list 以外的数据（如 obj），由子类解析时存入
     */
    public void setObj(Object obj) {
        this.obj = obj;
    }

    public Object getObj() {
        return obj;
    }

    /**
     * obj 是列表时的条目（追加在本页之后），否则为空列表
     */
    public List getItems() {
        return obj instanceof List ? (List) obj : new ArrayList();
    }
}
