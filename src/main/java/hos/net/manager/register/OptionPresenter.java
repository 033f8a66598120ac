/*
 * Loads hospitals for a user. loadHospitals fills the request, loadData sends it, and the
 * constructor's callback posts either the list or the message.
 */
package hos.net.manager.register;

import com.example.mbjpy.net.manager.MDrugRequest;
import com.retrofits.net.common.HttpConfig;

import mhos.net.req.register_new.GetHospitalReq;
import mhos.net.res.register_new.RegisterHosRes;
import modulebase.net.res.MBaseResultObject;

/**
 * 可挂号的医院列表：成功 2223（List&lt;RegisterHosRes&gt;），失败 2224
 */
public class OptionPresenter extends MDrugRequest<GetHospitalReq> {

    public OptionPresenter(HttpConfig httpConfig) {
        super(httpConfig, HosListRes.class);
        setCallback(new MDrugRequest.Callback() {
            @Override
            public void onSuccess(Object data) {
                HosListRes res = (HosListRes) data;
                if (res.code == 0) {
                    // Posts res.list as the data object. Failure posts carry null data and the
                    // message instead.
                    postResult(2223, res.list, null, null);
                } else {
                    postResult(2224, null, res.msg, null);
                }
            }

            @Override
            public void onFailure(String msg) {
                postResult(2224, null, msg, null);
            }
        });
    }

    @Override
    protected GetHospitalReq createReq() {
        GetHospitalReq req = new GetHospitalReq();
        req.service = "smarthos.yygh.new.hos.list";
        return req;
    }

    /**
     * Only stores the user id on the request; nothing is sent until loadData is called.
     */
    public void loadHospitals(String loginUserId) {
        getRequest().loginUserId = loginUserId;
    }

    public void loadData() {
        doRequest();
    }

    public static class HosListRes extends MBaseResultObject<RegisterHosRes> {
    }
}
