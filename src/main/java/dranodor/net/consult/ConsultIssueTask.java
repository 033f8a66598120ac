/*
 * Submits a picture-and-text consultation issue. One of the two submit methods swaps in the
 * caller's ConsultIssueReq and sets its service name. setPayFee then writes the fee into whichever
 * request is current. sendRequest posts it through postPicIssue and returns the response's obj,
 * with the fixed codes 126 for success and 125 for failure.
 */
package dranodor.net.consult;

import modulebase.net.res.MBaseResultObject;

import dranodor.net.req.consult.ConsultIssueReq;
import dranodor.net.res.consult1.DeptsConsultRes;

import com.library.baseui.util.number.NumberUtil;
import com.retrofits.net.common.HttpConfig;
import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.BaseRequest;

import retrofit2.Response;
import retrofit2.Retrofit;

public class ConsultIssueTask extends BaseRequest {

    private ConsultIssueReq request;

    public ConsultIssueTask(HttpConfig config) {
        super(config);
    }

    /**
     * 初始化请求
     */
    @Override
    protected void initRequest() {
        request = new ConsultIssueReq();
        setRequest(request);
    }

    /**
     * Adopts the caller's object and overwrites its service field, so the caller's instance is
     * changed too.
     */
    public void submitPlatformPicIssue(ConsultIssueReq req) {
        this.request = req;
        req.service = "smarthos.consult.platform.pic.issue";//图文接口
        setRequest(req);
    }

    /**
     * Call this after a submit method, because submitting replaces request and a fee set earlier
     * stays on the discarded object. For example, 0.29 times 100 gives 28.999999999999996 in
     * double arithmetic, which Math.round turns into 29 where a plain int cast would give 28.
     */
    public void setPayFee(String payfee){
        //接口单位是分
        request.payFee = (int) Math.round(NumberUtil.parseDouble(payfee, 0.0) * 100);
    }

    public void submitOneToOnePicIssue(ConsultIssueReq req) {
        this.request = req;
        req.service = "smarthos.consult.one2one.pic.issue";//1v1图文接口
        setRequest(req);
    }

    /**
     * 请求网络接口
     */
    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        retrofit.create(ConsultApi.class).postPicIssue(getHeaders(), request).enqueue(new ApiCallback<MBaseResultObject<DeptsConsultRes>>(this, request) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<DeptsConsultRes>> response) {
                return response.body().obj;
            }

            @Override
            public int getSuccessWhat(int what) {
                return 126;
            }

            @Override
            public int getFailureWhat(int what, String message) {
                return 125;
            }
        });
    }
}
