/*
 * Builds and submits a booking order. Each setter fills one group of fields on the single OrderReq
 * made in initRequest, and the groups add up. A caller sets the patient, payment and medical
 * groups plus one of the register or pre-payment groups before sending. sendRequest posts the
 * request via RegisteredApi.bookOrder.
 */
package mroom.net.registered;

import com.retrofits.net.common.HttpConfig;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.BaseRequest;

import modulebase.net.res.MBaseResultObject;

import mroom.net.req.registered.OrderReq;
import mhos.net.res.registered.BookOrderVo;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * describe  提交预约信息通用类 --注意请求参数封装 逻辑
 */

public class OrderTask extends BaseRequest {

    private OrderReq orderReq;

    public OrderTask(HttpConfig config) {
        super(config);
    }

    @Override
    protected void initRequest() {
        orderReq = new OrderReq();
        setRequest(orderReq);
    }

    /**
     * 就诊人信息
     *
     * @param patid      病人Id
     * @param patvisitid 在院病人就诊ID
     * @param jzkh       就诊卡卡号
     */
    public void setPatient(String patid, String patvisitid, String jzkh) {
        // Overwrites all three patient fields on each call.
        orderReq.patid=patid;
        orderReq.patvisitid=patvisitid;
        orderReq.jzkh=jzkh;

    }


    /**
     * @param fundtype 医保类型
     * @param isSubstituteMedicine 是否可以被其他医院取药
     * @param substituteMedicineId 其他医院取药id
     */
    public void setPayment(String hospflag, String fundtype, String isSubstituteMedicine, String substituteMedicineId,String bookType) {

        // hospflag and bookType are stored next to the documented payment fields; every argument
        // replaces the stored value, null included.
        orderReq.hospflag=hospflag;
        orderReq.fundtype=fundtype;
        orderReq.isSubstituteMedicine=isSubstituteMedicine;
        orderReq.substituteMedicineId=substituteMedicineId;
        orderReq.bookType=bookType;
    }


    /**
     * @param medicalHistroyRecipePic 病历处方照片
     * @param prescribDemand          处方内容
     * @param diseaseDescription      症状描述
     * @param medicalCardPic          就诊卡照片
     */
    public void setMedicalInfo(String medicalHistroyRecipePic, String prescribDemand, String diseaseDescription, String medicalCardPic) {
        orderReq.medicalHistroyRecipePic=medicalHistroyRecipePic;
        orderReq.prescribDemand=prescribDemand;
        orderReq.diseaseDescription=diseaseDescription;
        orderReq.medicalCardPic=medicalCardPic;
    }

    public void setRegisterInfo(String orgid, String numid) {
        // setRegisterInfo and setPrePaymentInfo both set service and orgid, so whichever is called
        // last decides the service. The numid or schid written by the other one stays on the
        // request.
        orderReq.service="smarthos.yygh.apiOrderService.register";
        orderReq.orgid=orgid;
        orderReq.numid=numid;
    }



    public void setPrePaymentInfo(String orgid, String schid) {
        // Uses schid where setRegisterInfo uses numid.
        orderReq.service="smarthos.yygh.apiOrderService.prePayment";
        orderReq.orgid=orgid;
        orderReq.schid=schid;
    }


    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        RegisteredApi service = retrofit.create(RegisteredApi.class);
        Call<MBaseResultObject<BookOrderVo>> call = service.bookOrder(getHeaders(), orderReq);
        call.enqueue(new ApiCallback<MBaseResultObject<BookOrderVo>>(this, orderReq) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<BookOrderVo>> response) {
                // Returns the single obj of the response rather than a list.
                return response.body().obj;
            }
        });
    }
}
