/*
 * Declares three Retrofit calls that each post an ArticleReq to the base URL. The backend
 * operation is chosen by the request's service field, so the methods differ only in the response
 * type they decode.
 */
package dranodor.net.manager.article;

import java.util.Map;

import modulebase.net.res.MBaseResultObject;

import dranodor.net.req.article.ArticleReq;
import dranodor.net.res.article.DocArticleDept;
import dranodor.net.res.article.DocArticlePlate;
import dranodor.net.res.article.DocArticleRes;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * 医生文章，都发到基地址，由 service 区分
 */
public interface ArticleService {

    /**
     * Shared by the detail, list and search loaders, which differ only in service name.
     */
    @POST("./")
    Call<MBaseResultObject<DocArticleRes>> getArticles(@HeaderMap Map<String, String> map, @Body ArticleReq req);

    /**
     * Decoded as a plate; used by KnowPlatePresenter.
     */
    @POST("./")
    Call<MBaseResultObject<DocArticlePlate>> getPlate(@HeaderMap Map<String, String> map, @Body ArticleReq req);

    /**
     * Decoded as departments; used by DeptLoader.
     */
    @POST("./")
    Call<MBaseResultObject<DocArticleDept>> getDepts(@HeaderMap Map<String, String> map, @Body ArticleReq req);
}
