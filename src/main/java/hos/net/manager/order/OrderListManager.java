/*
 * Loads the order list one page at a time. request sends the current page, and a good reply
 * records that page as loaded and moves to the next page unless the reply marks it as the last.
 */
package hos.net.manager.order;

import com.retrofits.net.common.HttpConfig;

import mhos.net.req.register_new.OrderListReq;
import mhos.net.res.register_new.OrderListRes;
import modulebase.net.res.MBaseResult;
import modulebase.net.res.MBaseResultObject;

/**
 * 挂号单列表（分页）：成功 2228（OrderListRes），失败 2227
 */
public class OrderListManager extends OrderManager<OrderListReq> {

    /**
     * Page number the next request will send.
     */
    private int page = 1;
    /**
     * Zero until the first good reply, so isFirstPage is true before any load.
     */
    private int loadedPage;
    /**
     * Starts true, so hasNextPage is false before the first reply.
     */
    private boolean lastPage = true;

    public OrderListManager(HttpConfig httpConfig) {
        super(httpConfig, ListRes.class, 2227);
    }

    @Override
    protected void onOk(MBaseResult data) {
        ListRes res = (ListRes) data;
        loadedPage = page;
        // Example: page 1 with a reply that is not last gives loadedPage 1 and page 2. If the next
        // reply is last, loadedPage becomes 2, page stays 2 and hasNextPage is false. A null obj
        // counts as last.
        lastPage = res.obj == null || res.obj.lastPage;
        if (!lastPage) {
            page++;
        }
        postResult(2228, res.obj, null, null);
    }

    @Override
    protected OrderListReq createReq() {
        OrderListReq req = new OrderListReq();
        req.service = "smarthos.yygh.new.order.list";
        return req;
    }

    public void setData(String loginUserId, String iswlmz) {
        getRequest().loginUserId = loginUserId;
        getRequest().iswlmz = iswlmz;
    }

    public void setPage(String pageNum) {
        try {
            // A non-number such as "x" falls back to page 1.
            page = Integer.parseInt(pageNum);
        } catch (NumberFormatException e) {
            page = 1;
        }
    }

    public void resetPage() {
        page = 1;
    }

    public boolean isFirstPage() {
        return loadedPage <= 1;
    }

    public boolean hasNextPage() {
        return !lastPage;
    }

    public void request() {
        getRequest().pageNum = String.valueOf(page);
        doRequest();
    }

    public static class ListRes extends MBaseResultObject<OrderListRes> {
    }
}
