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
 * 检验检查费用清单
 */

public class PendPayListTask extends BaseRequest {

    private PrescriptionsReq req;

    public PendPayListTask(HttpConfig config) {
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
        // Only this service string differs from UnpaidInvoiceTask. It is set only here, so
        // setQueryParams must be called after initRequest.
        req.service = "smarthos.yygh.ApiHosPayService.medical.insurance.queryPendPayList";
        req.orgid = orgid;
        req.patid = patid;
        req.patvisitid = patvisitid;
        req.jzkh = jzkh;
        req.idcard = idcard;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        PrescriptionApi api =retrofit.create(PrescriptionApi.class);
        // Reuses postUnpaidInvoices, so the reply must parse as InvoiceUnpaidInfo. The result is
        // the list field.
        api.postUnpaidInvoices(getHeaders(),req).enqueue(new ApiCallback<MBaseResultObject<InvoiceUnpaidInfo>>(this,req) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<InvoiceUnpaidInfo>> response) {
                return response.body().list;
            }
        });
    }
}
