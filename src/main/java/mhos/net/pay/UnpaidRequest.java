package mhos.net.pay;

import com.retrofits.net.common.RequestBack;

import mhos.net.req.pay.ProjectPayUnpaidReq;
import mhos.net.res.paydata.ProjectPayRes;

import modulebase.net.manager.MBaseAbstractManager;
import modulebase.net.manager.MBaseResultListener;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Lists the outpatient forms still unpaid for a patient visit.
 */
public class UnpaidRequest extends MBaseAbstractManager {
    private ProjectPayUnpaidReq unpaidReq;
    public UnpaidRequest(RequestBack builder) {
        super(builder);
    }

    @Override
    protected void initReq() {
        unpaidReq = new ProjectPayUnpaidReq();
        setBaseReq(unpaidReq);
    }

    public void setUnpaidParams(String orgid, String patid, String patvisitid,String jzkh) {
        unpaidReq.orgid=orgid;
        unpaidReq.patid=patid;
        unpaidReq.patvisitid=patvisitid;
        unpaidReq.jzkh=jzkh;
        // type is always "0" for this query, and the caller cannot set it.
        unpaidReq.type="0";
    }


    @Override
    protected void request(Retrofit retrofit, String service) {
        Call<MBaseResultObject<ProjectPayRes>> unpaidCall = retrofit.create(PayApi.class).getUnpaid(getHeaders(), unpaidReq);
        unpaidCall.enqueue(new MBaseResultListener<MBaseResultObject<ProjectPayRes>>(this,unpaidReq) {
            @Override
            public Object getObject(Response<MBaseResultObject<ProjectPayRes>> response) {
                MBaseResultObject<ProjectPayRes> body = response.body();
                // Only the list of forms is returned.
                return body.list;
            }
        });
    }


}
