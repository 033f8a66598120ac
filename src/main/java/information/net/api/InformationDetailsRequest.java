/*
 * Builds and sends the request for one information item's details. initRequest creates the request
 * body once and registers it, and setInformationId fills in the id. sendRequest then posts the
 * body through InformationService.getDetails and hands the result's single obj to the shared
 * callback.
 */
package information.net.api;

import com.retrofits.net.common.HttpConfig;

import information.net.req.InformationDetailsReq;
import information.net.res.InformationIntroRes;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.BaseRequest;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

public class InformationDetailsRequest extends BaseRequest {

    InformationDetailsReq detailsReq;

    public InformationDetailsRequest(HttpConfig config) {
        super(config);
    }

    @Override
    protected void initRequest() {
        if(detailsReq==null){
            detailsReq=new InformationDetailsReq();
        }
        setRequest(detailsReq);
    }

    public void setInformationId(String informationId){
        // detailsReq exists only after initRequest has run, so the id must be set after that.
        detailsReq.id =informationId;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        retrofit.create(InformationService.class).getDetails(getHeaders(),detailsReq)
                .enqueue(new ApiCallback<MBaseResultObject<InformationIntroRes>>(this,detailsReq) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<InformationIntroRes>> response) {
                        return response.body().obj;
                    }
                });
    }
}
