/*
 * Searches doctors page by page through HomeService.searchDocs, keeping one SearchDocListReq whose
 * filters build up across calls. setDeptId, setConsultType and setOrderBy write their filter and
 * call refresh at once, while setServiceTypeId and setKeyWord only write theirs. The nextPage flag
 * decides whether doRequest starts again from the first page or keeps the page already set.
 * Results are reported under the fixed codes 54647 and 54648.
 */
package dranodor.net.home;

import java.util.List;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.BasePageRequest;
import modulebase.net.res.MBaseResultObject;
import modulebase.net.res.doc.DocRes;

import dranodor.net.req.home.SearchDocListReq;

import com.retrofits.net.common.HttpConfig;

import retrofit2.Response;
import retrofit2.Retrofit;

public class DocSearchTask extends BasePageRequest {
    public DocSearchTask(HttpConfig config) {
        super(config);
    }

    private SearchDocListReq searchReq;

    @Override
    protected void initRequest() {
        // The existing request is kept on a repeat initRequest, so earlier filters survive; any
        // setter called before the first initRequest throws NullPointerException.
        if (searchReq == null) {
            searchReq = new SearchDocListReq();
        }
        setRequest(searchReq);
    }

    public void setServiceTypeId(String serviceTypeId) {
        searchReq.serviceTypeId = serviceTypeId;
    }

    /**
     * 只记下关键字，由 refresh 发出搜索
     */
    public void setKeyWord(String keyWord) {
        searchReq.keyWord = keyWord;
    }

    /**
     * 条件查询
     */
    public void setDeptId(String deptId) {
        searchReq.deptId = deptId;
        refresh();
    }

    /**
     * This changes the page without reloading; the next doRequest fetches the next page.
     */
    public void setPage(int page) {
        searchReq.setPage(page);
        updatePage();
    }

    public void setConsultType(int consultType) {
        // 0 clears the filter, and 1 and 4 both select CONSULT_PIC; any other value keeps the
        // previous filter but still refreshes.
        switch (consultType) {
            case 0:
                searchReq.consultType = null;
                break;
            case 1:
                searchReq.consultType = "CONSULT_PIC";
                break;
            case 2:
                searchReq.consultType = "CONSULT_VIDEO";
                break;
            case 3:
                searchReq.consultType = "CONSULT_PHONE";
                break;
            case 4:
                searchReq.consultType = "CONSULT_PIC";
                break;
        }
        refresh();
    }

    public void setOrderBy(int orderBy) {
        // Afterwards at most one ordering flag is true and the others are null; for example, 2
        // sets only orderByNum. An unmatched value keeps the current ordering and still refreshes.
        switch (orderBy) {
            case 0:
                searchReq.orderByScore = null;
                searchReq.orderByDocTitle = null;
                searchReq.orderByNum = null;
                break;
            case 1:
                searchReq.orderByScore = true;
                searchReq.orderByDocTitle = null;
                searchReq.orderByNum = null;
                break;
            case 2:
                searchReq.orderByScore = null;
                searchReq.orderByDocTitle = null;
                searchReq.orderByNum = true;
                break;
            case 3:
                searchReq.orderByScore = null;
                searchReq.orderByDocTitle = true;
                searchReq.orderByNum = null;
                break;
        }
        refresh();
    }

    private boolean nextPage;

    /**
     * 下一次 doRequest 取下一页；不调用时 doRequest 从第一页重新取
     */
    public void updatePage() {
        nextPage = true;
    }

    @Override
    public void doRequest(String tag) {
        // Example: setPage(3) sets nextPage, so this doRequest keeps page 3 and clears the flag; a
        // later doRequest with no updatePage before it resets to the first page.
        if (!nextPage) {
            resetPage();
        }
        nextPage = false;
        super.doRequest(tag);
    }

    /**
     * Must run after initRequest and before sending for the request to carry this service name;
     * nothing else in this class sets it.
     */
    public void configureSearchService() {
        searchReq.service = "smarthos.home.nurse.consult.search";
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        retrofit.create(HomeService.class)
                .searchDocs(getHeaders(), searchReq)
                .enqueue(new ApiCallback<MBaseResultObject<DocRes>>(this, searchReq) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<DocRes>> response) {
                        MBaseResultObject result = response.body();
                        List list = result.list;
                        DocSearchTask.this.setPage(result.page);
                        return list;
                    }

                    @Override
                    public int getSuccessWhat(int what) {
                        // The incoming what is ignored and the base method is not consulted; the
                        // failure code below likewise ignores the error text.
                        return 54647;
                    }

                    @Override
                    public int getFailureWhat(int what, String error) {
                        return 54648;
                    }
                });
    }
}
