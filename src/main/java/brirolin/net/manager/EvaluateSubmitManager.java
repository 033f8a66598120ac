/*
 * Submits a rating, either for a consult or for a prescription order, using one EvaluateReq. Each
 * setter sets the service name that picks the server action, plus its own fields. Fields a setter
 * does not touch keep any earlier values. The body's obj is the result; success is reported as
 * 8021, and failure keeps ApiCallback's code.
 */
package brirolin.net.manager;

import com.retrofits.net.common.HttpConfig;

import brirolin.net.req.EvaluateReq;
import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.BaseRequest;
import modulebase.net.res.MBaseResultObject;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 提交评价：成功 8021
 */
public class EvaluateSubmitManager extends BaseRequest {

    private EvaluateReq req;

    public EvaluateSubmitManager(HttpConfig httpConfig) {
        super(httpConfig);
    }

    @Override
    protected void initRequest() {
        req = new EvaluateReq();
        setRequest(req);
    }

    //咨询评价
    public void setConsultEvaluate(String docId, String consultId, int score, String content) {
        // Consult rating: it needs docId and consultId, and the id field is left as it was.
        req.service = "smarthos.consult.evaluate.save";
        req.docId = docId;
        req.consultId = consultId;
        req.score = score;
        req.content = content;
    }

    //处方订单评价
    public void setPreEvaluate(String id, int score, String content) {
        // Order rating: it needs only id, and docId and consultId are left as they were.
        req.service = "smarthos.recipe.order.evaluate.save";
        req.id = id;
        req.score = score;
        req.content = content;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        retrofit.create(ConsultApi.class).evaluate(getHeaders(), req).enqueue(new ApiCallback<MBaseResultObject<Object>>(this, req, tag) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<Object>> response) {
                return response.body().obj;
            }

            @Override
            public int getSuccessWhat(int what) {
                // Fixed success code, whatever code was passed in.
                return 8021;
            }
        });
    }
}
