/*
 * Loads the list of information sections. initRequest prepares a base request whose service field
 * names the operation, and sendRequest posts it through getPlateList. The callback passes on the
 * result's list and reports outcomes with fixed codes, 1 for success and 2 for failure, which
 * InformationsActivity.handleServerMessage switches on.
 */
package information.net.api;

import com.retrofits.net.common.HttpConfig;

import information.net.res.InformationPlateRes;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.BaseRequest;
import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

public class InformationPlateRequest extends BaseRequest {

    MBaseReq plateReq;

    public InformationPlateRequest(HttpConfig config) {
        super(config);
    }

    @Override
    protected void initRequest() {
        if(plateReq==null){
            plateReq=new MBaseReq();
        }
        // This is set on every initRequest because every InformationService call posts to the same
        // path, so this field is what selects the operation.
        plateReq.service="smarthos.information.news.module.list";
        setRequest(plateReq);
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        retrofit.create(InformationService.class).getPlateList(getHeaders(),plateReq)
                .enqueue(new ApiCallback<MBaseResultObject<InformationPlateRes>>(this,plateReq) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<InformationPlateRes>> response) {
                        return response.body().list;
                    }

                    @Override
                    public int getSuccessWhat(int what) {
                        return super.getSuccessWhat(1);
                    }

                    @Override
                    public int getFailureWhat(int what, String message) {
                        return super.getFailureWhat(2, message);
                    }
                });
    }
}
