/*
 * Builds and sends the enter-video call. initRequest creates the request body once and registers
 * it, the setters fill its fields, and sendRequest posts it through EnterVideoApi with the base
 * headers. The callback unwraps the result object and tags each outcome with a fixed success or
 * failure code.
 */
package mroom.net.video;

import com.retrofits.net.common.HttpConfig;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.BaseRequest;
import modulebase.net.res.MBaseResultObject;

import mroom.net.req.video.EnterVideoReq;
import mroom.net.res.video.VideoInfo;

import retrofit2.Response;
import retrofit2.Retrofit;

public class EnterVideoRequest extends BaseRequest {
    public EnterVideoReq request;
    public EnterVideoRequest(HttpConfig config) {
        super(config);
    }
    @Override
    protected void initRequest() {
        if(request==null){
            request = new EnterVideoReq();
        }
        setRequest(request);
    }
    /**
     * Writes into request, which stays null until initRequest runs, so call it only after
     * initialization.
     */
    public void setId(String id){
        request.id=id;
    }
    /**
     * Stores the three fund values exactly as given, with no checks or defaults.
     */
    public void setFundInfo(String isMedicinePat,String fundtype,String hospflag){
        request.fundtype=fundtype;
        request.hospflag=hospflag;
        request.isMedicinePat=isMedicinePat;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        retrofit.create(EnterVideoApi.class).enterVideo(getHeaders(), request).enqueue(new ApiCallback<MBaseResultObject<VideoInfo>>(this, request, tag) {
            @Override
            public int getSuccessWhat(int what) {
                // Fixed success code, whatever value of what is passed in.
                return 54564;
            }
            @Override
            public Object parseResponse(Response<MBaseResultObject<VideoInfo>> response) {
                // Returns only obj from the response body and drops the wrapper's other fields.
                return response.body().obj;
            }

            @Override
            public int getFailureWhat(int code, String msg) {
                // Fixed failure code, whatever code and msg are passed in.
                return 69777;
            }
        });
    }
}
