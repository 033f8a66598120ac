/*
 * Sends four address operations (list, insert, delete and modify) through one request object. Each
 * public method fills that object with a service name and its fields, then calls doRequest with a
 * tag. sendRequest posts the object through ExpressAddrApi and hands back either the single result
 * object or the result list. Because the same object is reused, a field written by one call stays
 * set for the next call unless that call overwrites it.
 */
package lorrizo.net.address;

import com.retrofits.net.common.HttpConfig;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.BaseRequest;
import modulebase.net.res.MBaseResultObject;

import lorrizo.net.req.express.ExpressAddrReq;
import lorrizo.net.res.express.ExpressAddrRes;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class ExpressAddrTask extends BaseRequest {

    /**
     * Created in initRequest; every public method writes into it, so each of them assumes
     * initRequest has already run.
     */
    private ExpressAddrReq request;

    public ExpressAddrTask(HttpConfig config) {
        super(config);
    }

    /**
     * 必须准备和初始化请求参数
     */
    @Override
    protected void initRequest() {
        request = new ExpressAddrReq();
        setRequest(request);
    }

    /**
     * 获取地址列表
     */
    public void loadAddressList() {
        request.service = "smarthos.user.pat.address.list";
        doRequest("0");
    }

    /**
     * 新增地址
     *
     * @param contact   联系人
     * @param phone     手机
     * @param areacode  地区编码
     * @param address   详细地址
     */
    public void addAddress(String contact, String phone, String areacode, String address) {
        request.service = "smarthos.user.pat.address.insert";
        request.name = contact;
        request.mobile = phone;
        request.areaCode = areacode;
        request.address = address;
        doRequest("1");
    }

    /**
     * 删除一个地址
     *
     * @param addrId 地址ID
     */
    public void deleteAddress(String addrId) {
        request.service = "smarthos.user.pat.address.delete";
        request.id = addrId;
        // The tag carries the address id, for example "2-15" for id 15, so the callback can tell
        // which deletion finished.
        doRequest("2-" + addrId);
    }

    /**
     * 修改地址
     *
     * @param addrRes 地址信息
     * @param isTop   是否设为默认地址
     */
    public void modifyAddress(ExpressAddrRes addrRes, boolean isTop) {

        request.service = "smarthos.user.pat.address.modify";
        request.name = addrRes.name;
        request.mobile = addrRes.mobile;
        request.id = addrRes.id;
        request.areaCode = addrRes.areaCode;
        request.address = addrRes.address;
        request.isDefault = isTop;
        doRequest("3-" + request.id);
    }

    /**
     * 发起请求
     */
    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {

        Call<MBaseResultObject<ExpressAddrRes>> call = retrofit.create(ExpressAddrApi.class)
                .postExpressAddr(getHeaders(), request);
        call.enqueue(new ApiCallback<MBaseResultObject<ExpressAddrRes>>(this, request, tag) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<ExpressAddrRes>> response) {
                // When obj is non-null it is returned; otherwise the list field is returned in its
                // place.
                MBaseResultObject res = response.body();
                if (res.obj != null)
                    return res.obj;
                return res.list;
            }
        });
    }

}
