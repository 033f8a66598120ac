/*
 * Creates a mail-delivery record for an invoice through ExpressService.addExpress and returns the
 * ExpressRes from the response's obj field. initRequest builds a fresh ExpressAddReq every time,
 * so setInvoiceInfo must be called after it or its values are lost. On success, 900 is passed to
 * the base handler. Failure handling keeps ApiCallback's default, and the callback is built
 * without the tag argument.
 */
package mroom.net.express;

import modulebase.net.manager.ApiCallback;
import modulebase.net.res.MBaseResultObject;
import modulebase.net.res.pat.IllPatRes;

import lorrizo.net.res.express.ExpressAddrRes;

import com.retrofits.net.common.HttpConfig;

import mroom.net.req.express.ExpressAddReq;
import mroom.net.res.express.ExpressRes;
import mroom.net.res.prescription.InvoiceInfo;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 添加快递邮寄
 */

public class ExpressAddRequest extends modulebase.net.manager.BaseRequest {
    private ExpressAddReq request;

    public ExpressAddRequest(HttpConfig config) {
        super(config);
    }

    @Override
    protected void initRequest() {
        request = new ExpressAddReq();
        setRequest(request);
    }

    /**
     * invoice and its addr and pat must all be non-null, or this throws. compayId becomes
     * logisticsId, zUseFlag becomes the insurance flag, and accountList becomes the identification
     * number list.
     */
    public void setInvoiceInfo(InvoiceInfo invoice, String compayId, String zUseFlag, String accountList) {
        ExpressAddrRes address = invoice.addr;
        IllPatRes ill = invoice.pat;
        request.compatName = ill.commpatName;
        request.patId = ill.patId;
        request.medicalRecordNo = ill.getOptionKh();
        request.invoiceNo = invoice.invNo;
        invoice.getType();
        request.invoiceType = invoice.invoiceTypeI;
        // New records start as NEED_PAY, the same value that ExpressListRequest.setStatusNeedPay
        // filters on.
        request.shippingStatus = "NEED_PAY";
        //邮寄地址
        request.shippingName = address.name;
        request.shippingMobile = address.mobile;
        request.addressId = address.id;
        request.logisticsId = compayId;
        //参保人信息
        request.medicalInsuranceFlag = zUseFlag;
        request.identificationNumberList = accountList;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        retrofit.create(ExpressService.class).addExpress(getHeaders(), request).enqueue(new ApiCallback<MBaseResultObject<ExpressRes>>(this, request) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<ExpressRes>> response) {
                return response.body().obj;
            }

            @Override
            public int getSuccessWhat(int what) {
                return super.getSuccessWhat(900);
            }
        });
    }
}
