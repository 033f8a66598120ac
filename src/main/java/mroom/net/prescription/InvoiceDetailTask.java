/*
 * Fetches the detail lines of one prescription invoice. setDetailParams copies six identifiers
 * into a fresh PrescriptionsDetailsReq, and sendRequest posts it through
 * PrescriptionApi.postInvoiceDetail. The reply's list field becomes the result. This class sets no
 * service string and keeps the base success and failure codes, since neither what method is
 * overridden.
 */
package mroom.net.prescription;

import modulebase.net.res.MBaseResultObject;

import mroom.net.req.prescription.PrescriptionsDetailsReq;
import mroom.net.res.prescription.InvoiceDetailInfo;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.BaseRequest;

import com.retrofits.net.common.HttpConfig;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 获取处方明细
 */

public class InvoiceDetailTask extends BaseRequest {

    private PrescriptionsDetailsReq req;

    public InvoiceDetailTask(HttpConfig config) {
        super(config);
    }

    @Override
    protected void initRequest() {
        req = new PrescriptionsDetailsReq();
        setRequest(req);
    }

    /**
     * @param invID invListID
     * @param orgid 医疗机构代码
     * @param patid 患者id
     * @param patvisitid 就诊id
     * @param idcard 身份证号
     * @param jzkh 就诊卡号
     * */
    public void setDetailParams(String invID,String orgid,String patid,String patvisitid,String idcard, String jzkh) {
        // Each argument is stored as given, null included. invID comes first in the signature but
        // is written second, which does not change the request.
        req.orgid = orgid;
        req.invID = invID;
        req.patid = patid;
        req.patvisitid = patvisitid;
        req.idcard = idcard;
        req.jzkh = jzkh;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        PrescriptionApi api =retrofit.create(PrescriptionApi.class);
        // No tag is given to ApiCallback, so only this task and req identify the call.
        api.postInvoiceDetail(getHeaders(),req).enqueue(new ApiCallback<MBaseResultObject<InvoiceDetailInfo>>(this,req) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<InvoiceDetailInfo>> response) {
                return response.body().list;
            }
        });
    }
}
