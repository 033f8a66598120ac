package mroom.net.prescription;

import modulebase.net.res.MBaseResultObject;

import mroom.net.req.prescription.PrescriptionsReq;
import mroom.net.res.prescription.InvoiceInfo;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.BaseRequest;

import com.retrofits.net.common.HttpConfig;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 化验缴费清单
 */

public class InvoiceListTask extends BaseRequest{

    private PrescriptionsReq req;

    public InvoiceListTask(HttpConfig config) {
        super(config);
    }

    @Override
    protected void initRequest() {
        // PrescriptionsReq is shared with two other tasks. The service set in setQueryParams is
        // what tells them apart.
        req = new PrescriptionsReq();
        setRequest(req);
    }

    /**
     * 获取处方列表
     * @param patid 患者id
     * @param patvisitid 就诊id
     * @param orgid 医疗机构代码
     * @param jzkh 就诊卡号
     * @param idcard 身份证号
     * */
    public void setQueryParams(String patid,String patvisitid,String orgid,String jzkh,String idcard){
        // Without this call the req has no service, since initRequest does not set one.
        req.service = "smarthos.prescription.check.list";
        req.orgid = orgid;
        req.patid = patid;
        req.patvisitid = patvisitid;
        req.jzkh = jzkh;
        req.idcard = idcard;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        PrescriptionApi api =retrofit.create(PrescriptionApi.class);
        // The result is the list field. There are no failure overrides, so the base codes apply.
        api.postInvoiceList(getHeaders(),req).enqueue(new ApiCallback<MBaseResultObject<InvoiceInfo>>(this,req) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<InvoiceInfo>> response) {
                return response.body().list;
            }
        });
    }
}
