/*
 * Runs a paged doctor search. initRequest fixes the organisation id, setKeyword starts a new
 * search from the first page, and sendRequest posts through SearchApi. Each reply's page info is
 * stored with setPage before the list is returned, so isNextPage reflects the most recent page.
 */
package mroom.net.manager.doc;

import com.retrofits.net.common.HttpConfig;

import java.util.Map;

import mhos.net.res.registered.YyghYyysVo;
import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.BasePageRequest;
import modulebase.net.res.MBaseResultObject;
import mroom.net.req.registered.DocSearchReq;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * 网络门诊医生搜索（分页）：结果 54647（List&lt;YyghYyysVo&gt;，tag 为搜索的文字），失败 54648
 */
public class DocSearchRequest extends BasePageRequest {

    private DocSearchReq req;
    /**
     * Handed to ApiCallback when sendRequest runs, so it must be set before the request is sent.
     */
    private String searchText;

    public DocSearchRequest(HttpConfig config) {
        super(config);
    }

    @Override
    protected void initRequest() {
        req = new DocSearchReq();
        // Fixed organisation id sent with every search.
        req.orgid = "01001";
        setRequest(req);
    }

    /**
     * 回传给页面的搜索文字（无结果时的提示）
     */
    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    /**
     * 新的关键字，从第一页搜
     */
    public void setKeyword(String keyword) {
        req.keyword = keyword;
        // Without the reset, a new keyword would continue from the old search's page.
        resetPage();
    }

    public boolean isNextPage() {
        return hasMore();
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        retrofit.create(SearchApi.class).searchDocs(getHeaders(), req)
                .enqueue(new ApiCallback<MBaseResultObject<YyghYyysVo>>(this, req, searchText) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<YyghYyysVo>> response) {
                        // Stored before returning, so the paging state is current when the result
                        // is handled.
                        setPage(response.body().page);
                        return response.body().list;
                    }

                    @Override
                    public int getSuccessWhat(int code) {
                        return super.getSuccessWhat(54647);
                    }

                    @Override
                    public int getFailureWhat(int code, String msg) {
                        return super.getFailureWhat(54648, msg);
                    }
                });
    }

    interface SearchApi {
        /**
         * Posts to "./", which resolves to the Retrofit base URL itself, with req as the body.
         */
        @POST("./")
        Call<MBaseResultObject<YyghYyysVo>> searchDocs(@HeaderMap Map<String, String> headers, @Body DocSearchReq req);
    }
}
