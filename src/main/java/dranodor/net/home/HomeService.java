package dranodor.net.home;

import java.util.Map;

import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResultObject;
import modulebase.net.res.doc.DocRes;

import dranodor.net.req.home.SearchDocListReq;
import dranodor.net.res.home.DocHomeRes;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * Declares the two doctor-finding calls, each a POST of a request object to the base URL itself
 * with caller-supplied headers; both replies come inside MBaseResultObject.
 */
public interface HomeService {

    /**
     * 找医生首页
     *
     */
    @POST("./")
    Call<MBaseResultObject<DocHomeRes>> fetchHome(@HeaderMap Map<String, String> head, @Body MBaseReq req);

    /**
     * 搜索医生
     */
    @POST("./")
    Call<MBaseResultObject<DocRes>> searchDocs(@HeaderMap Map<String, String> head, @Body SearchDocListReq req);
}
