/*
 * Loads a hospital's departments. The caller fills the request through getReq, then loadData sends
 * it, and the callback set in the constructor posts either the list or the message.
 */
package hos.net.manager.register;

import com.example.mbjpy.net.manager.MDrugRequest;
import com.retrofits.net.common.HttpConfig;

import mhos.net.req.register_new.GetOrderDeptsReq;
import mhos.net.res.register_new.DeptParentRes;
import modulebase.net.res.MBaseResultObject;

/**
 * 医院的挂号科室（一级科室带二级科室）：成功 303（List&lt;DeptParentRes&gt;），失败 304
 */
public class DeptsPresenter extends MDrugRequest<GetOrderDeptsReq> {

    public DeptsPresenter(HttpConfig httpConfig) {
        super(httpConfig, DeptListRes.class);
        setCallback(new MDrugRequest.Callback() {
            @Override
            public void onSuccess(Object data) {
                DeptListRes res = (DeptListRes) data;
                // Code 0 posts the parsed list. Any other code, or a network failure, posts 304
                // with the message and no data.
                if (res.code == 0) {
                    postResult(303, res.list, null, null);
                } else {
                    postResult(304, null, res.msg, null);
                }
            }

            @Override
            public void onFailure(String msg) {
                postResult(304, null, msg, null);
            }
        });
    }

    @Override
    protected GetOrderDeptsReq createReq() {
        GetOrderDeptsReq req = new GetOrderDeptsReq();
        req.service = "smarthos.yygh.new.dept.list";
        return req;
    }

    /**
     * Returns the live request, so fields set on it are exactly what loadData sends.
     */
    public GetOrderDeptsReq getReq() {
        return getRequest();
    }

    public void loadData() {
        doRequest();
    }

    public static class DeptListRes extends MBaseResultObject<DeptParentRes> {
    }
}
