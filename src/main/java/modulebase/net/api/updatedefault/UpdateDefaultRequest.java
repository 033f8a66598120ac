/*
 * Sends the set-default call for a patient through the shared BaseRequest flow. initRequest
 * creates the request object once and registers it with setRequest. setUpdateParams then fills it,
 * and sendRequest posts it through UpdateDefaultApi and hands the reply to ApiCallback. The same
 * object is reused across sends, so its values stay until they are overwritten.
 */
package modulebase.net.api.updatedefault;

import com.retrofits.net.common.HttpConfig;

import modulebase.net.manager.BaseRequest;
import modulebase.net.manager.ApiCallback;
import modulebase.net.req.updateSelfRecod.MAccountPatUpdateIsDefaultReq;
import modulebase.net.res.MBaseResultObject;
import modulebase.net.res.updateSelfRecod.UpdateSelfRes;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class UpdateDefaultRequest extends BaseRequest {

    private MAccountPatUpdateIsDefaultReq request;

    public UpdateDefaultRequest(HttpConfig httpConfig) {
        super(httpConfig);
    }

    @Override
    protected void initRequest() {
        // Creating the object only when it is null keeps the values written by setUpdateParams if
        // initRequest runs again.
        if (request == null) {
            request = new MAccountPatUpdateIsDefaultReq();
        }
        setRequest(request);
    }

    /**
     * Requires initRequest to have run first, because request is null until then.
     */
    public void setUpdateParams(String isDefault, String commpatId) {
        request.commpatId = commpatId;
        request.isDefault = isDefault;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        // Builds the Retrofit proxy on each send and posts the base-class headers together with
        // the same request object.
        Call<MBaseResultObject<UpdateSelfRes>> call = retrofit.create(UpdateDefaultApi.class).updateDefault(getHeaders(),request);
        call.enqueue(new ApiCallback<MBaseResultObject<UpdateSelfRes>>(this, call, request, tag) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<UpdateSelfRes>> result) {
                // Passes on only the obj payload of the result wrapper, not its code or message.
                return result.body().obj;
            }

            @Override
            public int getSuccessWhat(int what) {
                // Fixed message codes: success always reports 4010 and failure always reports
                // 4011, whatever arguments come in.
                return 4010;
            }

            @Override
            public int getFailureWhat(int errorType, String error) {
                return 4011;
            }
        });
    }

}
