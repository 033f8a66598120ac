/*
 * Requests the video room of a consultation. initRequest creates a VideoConsultReq, and
 * setConsultId fills it. sendRequest posts it with the base headers, and ApiCallback passes the
 * reply's obj on with fixed success and failure codes. Because req only exists after initRequest,
 * setConsultId depends on that having run first.
 */
package mvideo.net.manager.video;

import com.retrofits.net.common.HttpConfig;

import java.util.Map;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.BaseRequest;
import modulebase.net.res.MBaseResultObject;
import mroom.net.res.video.VideoInfo;
import mvideo.net.req.video.VideoConsultReq;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * 视频咨询的房间：成功 54564（VideoInfo），失败 69777
 */
public class VideoConsultApi extends BaseRequest {

    private VideoConsultReq req;

    public VideoConsultApi(HttpConfig httpConfig) {
        super(httpConfig);
    }

    @Override
    protected void initRequest() {
        req = new VideoConsultReq();
        setRequest(req);
    }

    /**
     * Needs initRequest to have created req; otherwise this dereferences null.
     */
    public void setConsultId(String consultId) {
        req.consultId = consultId;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        retrofit.create(Api.class).room(getHeaders(), req).enqueue(new ApiCallback<MBaseResultObject<VideoInfo>>(this, req, tag) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<VideoInfo>> response) {
                // Only the obj payload is passed on, so listeners receive a VideoInfo rather than
                // the result wrapper.
                return response.body().obj;
            }

            @Override
            public int getSuccessWhat(int what) {
                // The incoming what is ignored; each success reports the same fixed code no matter
                // what value came in.
                return 54564;
            }

            @Override
            public int getFailureWhat(int what, String msg) {
                return 69777;
            }
        });
    }

    interface Api {
        /**
         * "./" posts to the configured base URL; the service field in the request body names the
         * operation.
         */
        @POST("./")
        Call<MBaseResultObject<VideoInfo>> room(@HeaderMap Map<String, String> headers, @Body VideoConsultReq body);
    }
}
