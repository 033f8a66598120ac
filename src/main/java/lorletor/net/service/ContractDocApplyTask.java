/*
 * Submits a family-doctor contract application. initRequest creates a ServiceReq tagged with the
 * apply service name. setApplyParams adds the doctor, the hospital, the chosen service ids and the
 * price, and sendRequest posts the request through applyContractDoc. A successful reply yields its
 * ContractDocRecordVo obj and is always reported under the fixed code 3001.
 */
package lorletor.net.service;

import java.util.List;

import modulebase.net.res.MBaseResultObject;

import lorletor.net.req.service.ServiceReq;
import lorletor.net.res.service.ContractDocRecordVo;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.BaseRequest;
import com.retrofits.net.common.HttpConfig;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * des: 家庭签约申请
 */
public class ContractDocApplyTask extends BaseRequest {
    public ContractDocApplyTask(HttpConfig http) {
        super(http);
    }

    private ServiceReq request;

    @Override
    protected void initRequest() {
        request = new ServiceReq();
        request.service = "smarthos.contract.doc.apply";
        setRequest(request);
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        ServiceApi api = retrofit.create(ServiceApi.class);
        api.applyContractDoc(getHeaders(), request)
                .enqueue(new ApiCallback<MBaseResultObject<ContractDocRecordVo>>(this, request) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<ContractDocRecordVo>> response) {
                        // Only the obj payload is returned; the reply's list and page fields are
                        // not passed on.
                        return response.body().obj;
                    }

                    @Override
                    public int getSuccessWhat(int what) {
                        // The incoming what is ignored, and the base handler always receives
                        // 3001 as the success code.
                        return super.getSuccessWhat(3001);
                    }
                });
    }

    //请求参数
    public void setApplyParams(String docId, String hosId, List<String> serveId, int contractPrice) {
        request.docId = docId;
        request.hosId = hosId;
        request.serveIdList = serveId;
        // serveIdList holds a reference to the caller's list itself, so any change to that list
        // before sending shows up in the body.
        request.contractPrice = contractPrice;
    }
}
