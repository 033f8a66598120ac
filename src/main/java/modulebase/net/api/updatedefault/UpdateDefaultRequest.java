package modulebase.net.api.updatedefault;

import com.retrofits.net.common.HttpConfig;

import modulebase.net.base.BaseRequest;
import modulebase.net.base.ResponseCallback;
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
    protected void initReq() {
        if (request == null) {
            request = new MAccountPatUpdateIsDefaultReq();
        }
        setReq(request);
    }

    /**
     * Requires initReq to have run first, because request is null until then.
     */
    public void setUpdateParams(String isDefault, String commpatId) {
        request.commpatId = commpatId;
        request.isDefault = isDefault;
    }

    @Override
    protected void doRequest(Retrofit retrofit, String tag) {
        Call<MBaseResultObject<UpdateSelfRes>> call = retrofit.create(UpdateDefaultApi.class).updateDefault(getHeaders(),request);
        call.enqueue(new ResponseCallback<MBaseResultObject<UpdateSelfRes>>(this, call, request, tag) {
            @Override
            public Object getObject(Response<MBaseResultObject<UpdateSelfRes>> result) {
                // Expects a parsed body and hands on only its inner obj.
                return result.body().obj;
            }

            @Override
            public int onFailureWhat(int errorType) {
                // Failure and error report different what-codes, 4010 and 4011. Anything matching
                // on these codes must change with them.
                return 4010;
            }

            @Override
            public int onErrorWhat(int errorType, String error) {
                return 4011;
            }
        });
    }

}
