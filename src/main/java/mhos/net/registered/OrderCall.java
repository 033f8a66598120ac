/*
 * Submits an appointment order. setOrderParams or setOrderParamsNat fills the body created in
 * initRequest and picks the service name by order type. sendRequest then posts it through
 * RegisteredApi.submitOrder and returns the BookOrderVo held in obj. The two setters differ only
 * in that the second also sets nattype.
 */
package mhos.net.registered;

import mhos.net.req.registered.OrderReq;
import mhos.net.res.registered.BookOrderVo;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.BaseRequest;
import modulebase.net.res.MBaseResultObject;

import com.retrofits.net.common.HttpConfig;

import modulebase.util.common.LogUtil;

import retrofit2.Response;
import retrofit2.Retrofit;

public class OrderCall extends BaseRequest {
    private OrderReq req;

    public OrderCall(HttpConfig config) {
        super(config);
    }

    @Override
    protected void initRequest() {
        req = new OrderReq();
        setRequest(req);
    }

    /**
     * @param orderType 1当天挂号 2普通挂号
     */
    public void setOrderParams(int orderType, String numid, String schid, String orgid, String patid,
                               String patvisitid, String jzkh) {
        // The patient and organisation fields are set for any orderType, including one that
        // matches neither branch.
        req.orgid = orgid;//机构代码
        req.patid = patid;
        req.patvisitid = patvisitid;
        req.jzkh = jzkh;
        // These are two separate ifs, but since 1 and 2 exclude each other, at most one branch
        // runs. For an orderType such as 3, service, numid and schid keep their earlier values.
        if (orderType == 1) {
            req.service = "smarthos.yygh.apiOrderService.prePayment";//当天挂号
            req.numid = numid;
            req.schid = schid;
            LogUtil.log("当天挂号", "==============");
        } if (orderType == 2) {
            // Type 2 leaves schid alone, so a schid set by an earlier type-1 call on this object
            // is still sent.
            req.service = "smarthos.yygh.apiOrderService.register";//普通挂号
            req.numid = numid;
            LogUtil.log("普通挂号", "==============");

        }
    }

    /**
     * 设置 请求参数 包含 nattype
     * @param orderType 1当天挂号 2普通挂号
     */
    public void setOrderParamsNat(int orderType, String numid, String schid, String orgid, String patid,
                               String patvisitid, String jzkh,String nattype) {
        req.orgid = orgid;//机构代码
        req.patid = patid;
        req.patvisitid = patvisitid;
        req.jzkh = jzkh;
        // Only this variant writes nattype. setOrderParams does not clear it, so a value set here
        // survives a later setOrderParams call.
        req.nattype = nattype;
        if (orderType == 1) {
            req.service = "smarthos.yygh.apiOrderService.prePayment";//当天挂号
            req.numid = numid;
            req.schid = schid;
            LogUtil.log("当天挂号", "==============");
        } if (orderType == 2) {
            req.service = "smarthos.yygh.apiOrderService.register";//普通挂号
            req.numid = numid;
            LogUtil.log("普通挂号", "==============");

        }
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        retrofit.create(RegisteredApi.class).submitOrder(getHeaders(), req)
                .enqueue(new ApiCallback<MBaseResultObject<BookOrderVo>>(this, req) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<BookOrderVo>> response) {
                MBaseResultObject<BookOrderVo> info = response.body();
                // Returns the single order object, not a list.
                return info.obj;
            }
        });
    }
}
