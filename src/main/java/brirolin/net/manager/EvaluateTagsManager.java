/*
 * Fetches the list of rating tags. The request is a plain MBaseReq with no service preset, so
 * setTagQuery must be called before sending to name the tag-list service. The body's list, not
 * obj, is the result; it is reported as 89843 on success and 97247 on failure, whatever codes were
 * passed in.
 */
package brirolin.net.manager;

import com.retrofits.net.common.HttpConfig;

import mmine.net.res.record.SysDictionary;
import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.BaseRequest;
import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResultObject;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 评价标签：成功 89843（List<SysDictionary>），失败 97247
 */
public class EvaluateTagsManager extends BaseRequest {

    private MBaseReq req;

    public EvaluateTagsManager(HttpConfig httpConfig) {
        super(httpConfig);
    }

    @Override
    protected void initRequest() {
        req = new MBaseReq();
        setRequest(req);
    }

    public void setTagQuery() {
        // Without this the request carries no service, and the shared "./" endpoint cannot tell
        // which action is wanted.
        req.service = "smarthos.consult.evaluate.tag.list";
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        retrofit.create(ConsultApi.class).evaluateTags(getHeaders(), req).enqueue(new ApiCallback<MBaseResultObject<SysDictionary>>(this, req, tag) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<SysDictionary>> response) {
                return response.body().list;
            }

            @Override
            public int getSuccessWhat(int what) {
                return 89843;
            }

            @Override
            public int getFailureWhat(int what, String msg) {
                return 97247;
            }
        });
    }
}
