/*
 * Loads a doctor's articles page by page through ArticleService.getArticles. It shares the
 * response type with the detail and search loaders and differs from them in its service name and
 * in returning the list part of the body. initRequest creates the request and setDoctorId fills in
 * the doctor. The callback passes the paging block to setPage before returning the list.
 */
package dranodor.net.manager.article;

import com.retrofits.net.common.HttpConfig;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.BasePageRequest;
import modulebase.net.res.MBaseResultObject;

import dranodor.net.manager.article.ArticleService;
import dranodor.net.req.article.ArticleReq;
import dranodor.net.res.article.DocArticleRes;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 医生发布的文章（分页）。结果 2010，失败 2011
 */
public class ArticleListLoader extends BasePageRequest {

    /**
     * Created by initRequest; the doctor id written into it is sent with every later page.
     */
    private ArticleReq req;

    public ArticleListLoader(HttpConfig httpConfig) {
        super(httpConfig);
    }

    @Override
    protected void initRequest() {
        req = new ArticleReq();
        req.service = "smarthos.article.doc.page";
        setRequest(req);
    }

    /**
     * Writes into req, so initRequest must have run first. The id stays for all following pages
     * until it is set again.
     */
    public void setDoctorId(String docId) {
        req.docId = docId;
    }
    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        retrofit.create(ArticleService.class).getArticles(getHeaders(), req)
                .enqueue(new ApiCallback<MBaseResultObject<DocArticleRes>>(this, req, tag) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<DocArticleRes>> response) {
                        MBaseResultObject<DocArticleRes> body = response.body();
                        setPage(body.page);
                        // Only the list is the result; the page block has already been passed to
                        // setPage.
                        return body.list;
                    }

                    @Override
                    public int getSuccessWhat(int what) {
                        // Fixed codes, ignoring the what passed in, so receivers can tell this
                        // loader's results from the other article loaders'.
                        return 2010;
                    }

                    @Override
                    public int getFailureWhat(int what, String msg) {
                        return 2011;
                    }
                });
    }
}
