/*
 * Uploads the device ID and push token to the server through Retrofit. One shared uploader, built
 * with a null config, holds one PushIdReq. initRequest creates and registers it, setDeviceAndToken
 * fills it, and sendRequest posts it through PushIdApi with the base class headers. The outcome
 * goes to an ApiCallback, which returns the raw body and logs success or failure before falling
 * back to the default result codes.
 */
package modulebase.net.push;

import com.retrofits.net.common.HttpConfig;

import modulebase.util.common.LogUtil;
import modulebase.net.manager.BaseRequest;
import modulebase.net.manager.ApiCallback;
import modulebase.net.req.push.PushIdReq;
import modulebase.net.res.MBaseResult;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class PushIdUploader extends BaseRequest {

    /**
     * Created on the first getInstance call and reused after that.
     */
    private static PushIdUploader instance;
    PushIdReq pushIdRequest;

    public PushIdUploader(HttpConfig config) {
        super(config);
    }

    public static PushIdUploader getInstance() {
        if (instance == null) {
            instance = new PushIdUploader(null);
        }
        return instance;
    }
    @Override
    protected void initRequest() {
        // Reuses an existing request, so values already set through setDeviceAndToken survive a
        // later initRequest.
        if (pushIdRequest == null) {
            pushIdRequest = new PushIdReq();
        }
        setRequest(pushIdRequest);
    }

    /**
     * 补充数据
     */
    public PushIdUploader setDeviceAndToken(String deviceid, String tpnsToken) {

        // Needs initRequest to have created the request first. Returns this uploader.
        pushIdRequest.deviceId = deviceid;
        pushIdRequest.tpnsToken = tpnsToken;
        return this;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        PushIdApi api = retrofit.create(PushIdApi.class);
        Call<MBaseResult> call = api.submitPushId(getHeaders(), pushIdRequest);
        call.enqueue(new ApiCallback<MBaseResult>(this, call, pushIdRequest, tag) {
            @Override
            public Object parseResponse(Response<MBaseResult> response) {
                return response.body();
            }
            @Override
            public int getSuccessWhat(int code) {
                LogUtil.log("----------------------","上传推送id成功");
                return super.getSuccessWhat(code);
            }
            @Override
            public int getFailureWhat(int code, String msg) {
                LogUtil.log("----------------------","上传推送id失败");
                return super.getFailureWhat(code, msg);
            }
        });
    }
}
