/*
 * Fetches a doctor's scheduling data. The setters and the isSspb toggles all edit the one
 * DocWorkReq made in initRequest, so they can be called in any order. sendRequest then posts it
 * via RegisteredApi.fetchDocWorks and returns the response's obj.
 */
package mroom.net.registered;

import com.retrofits.net.common.HttpConfig;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.BaseRequest;

import modulebase.net.res.MBaseResultObject;

import mhos.net.req.registered.DocWorkReq;
import mhos.net.res.registered.YyghYyysVo;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * describe 获取医生排班情况
 */

public class DocWorkTask extends BaseRequest{

    private DocWorkReq docWorkReq;

    public DocWorkTask(HttpConfig config) {
        super(config);
    }

    @Override
    protected void initRequest() {
        docWorkReq=new DocWorkReq();
        setRequest(docWorkReq);
    }

    public void setDocAndHos(String docId, String hosId) {
        docWorkReq.docId=docId;
        docWorkReq.hosId=hosId;
    }

    public void setDept(String deptId) {
        docWorkReq.deptId=deptId;
    }

    /**
     * Until this is called, the service field keeps whatever DocWorkReq gives it.
     */
    public void selectPtpbService(){
        docWorkReq.service="smarthos.yygh.ApiDoctorService.ptpbinfo";
    }


    /**
     * enableSspb, isSspbEnabled and clearSspb share one rule: isSspb equal to "0" counts as
     * enabled, and null or any other value counts as disabled.
     */
    public void enableSspb(){
        docWorkReq.isSspb="0";
    }

    public boolean isSspbEnabled(){
        return "0".equals(docWorkReq.isSspb);
    }

    public void clearSspb(){
        docWorkReq.isSspb=null;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        RegisteredApi service = retrofit.create(RegisteredApi.class);
        Call<MBaseResultObject<YyghYyysVo>> call = service.fetchDocWorks(getHeaders(),docWorkReq);
        call.enqueue(new ApiCallback<MBaseResultObject<YyghYyysVo>>(this,docWorkReq) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<YyghYyysVo>> response) {
                return response.body().obj;
            }
        });
    }
}
