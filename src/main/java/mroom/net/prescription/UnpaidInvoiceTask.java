package mroom.net.prescription;

import modulebase.net.res.MBaseResultObject;

import mroom.net.req.prescription.PrescriptionsReq;
import mroom.net.res.prescription.InvoiceUnpaidInfo;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.BaseRequest;

import com.retrofits.net.common.HttpConfig;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 获取未支付处方列表
 */

public class UnpaidInvoiceTask extends BaseRequest {

    private PrescriptionsReq req;

    public UnpaidInvoiceTask(HttpConfig config) {
        super(config);
    }

    @Override
    protected void initRequest() {
        req = new PrescriptionsReq();
        setRequest(req);
    }

    /**
     * 获取未支付处方列表
     * @param patid 患者id
     * @param patvisitid 就诊id
     * @param orgid 医疗机构代码
     * @param jzkh 就诊卡号
     * @param idcard 身份证号
     * */
    public void setQueryParams(String patid,String patvisitid,String orgid,String jzkh,String idcard){
        // The service string is set here rather than in initRequest, so a request sent without
        // setQueryParams has no service. InvoiceListTask and PendPayListTask use the same
        // PrescriptionsReq; only this string differs.
        req.service = "smarthos.yygh.ApiInvoiceService.getUnpaid";
        req.orgid = orgid;
        req.patid = patid;
        req.patvisitid = patvisitid;
        req.jzkh = jzkh;
        req.idcard = idcard;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        PrescriptionApi api =retrofit.create(PrescriptionApi.class);
        // The result is the list field, and the base failure handling applies.
        api.postUnpaidInvoices(getHeaders(),req).enqueue(new ApiCallback<MBaseResultObject<InvoiceUnpaidInfo>>(this,req) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<InvoiceUnpaidInfo>> response) {
                return response.body().list;
            }
        });
    }
}
