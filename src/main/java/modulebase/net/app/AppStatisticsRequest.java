/*
 * Sends button-click statistics events. A caller takes the shared instance and calls
 * reportButtonClick, which writes a label for the button number into the one request body held by
 * the instance and then calls doRequest. sendRequest posts that body through AppApi with the
 * current headers. Because the body object is reused, each report overwrites the previous label.
 */
package modulebase.net.app;

import com.retrofits.net.common.HttpConfig;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.BaseRequest;
import modulebase.net.req.app.AppStatisticsReq;
import modulebase.net.res.MBaseResult;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class AppStatisticsRequest extends BaseRequest
{

    private AppStatisticsReq request;
    /**
     * Created lazily by getInstance with a null HttpConfig; an object built with the public
     * constructor is a separate one.
     */
    private static AppStatisticsRequest instance;

    public AppStatisticsRequest(HttpConfig config) {
        super(config);
    }


    public static AppStatisticsRequest getInstance()
    {
        if (instance == null)
            instance = new AppStatisticsRequest(null);
        return instance;
    }

    @Override
    protected void initRequest()
    {
        // reportButtonClick writes into this object, so it must exist before any report is made.
        request = new AppStatisticsReq();
        setRequest(request);
    }

    public void reportButtonClick(int aValue)
    {
        // Numbers outside 1 to 16 match no case and leave this empty, yet doRequest still runs, so
        // the report goes out with an empty btnName; for example 6 sends "预约挂号".
        String reportType = "";
        switch (aValue)
        {
            case 1:
                reportType = "快速问诊";
                break;
            case 2:
                reportType = "凤凰好护士";
                break;
            case 3:
                reportType = "视频问诊";
                break;
            case 4:
                reportType = "导医台";
                break;
            case 5:
                reportType = "找医生";
                break;
            case 6:
                reportType = "预约挂号";
                break;
            case 7:
                reportType = "当日挂号";
                break;
            case 8:
                reportType = "诊间支付";
                break;
            case 9:
                reportType = "查报告单";
                break;
            case 10:
                reportType = "窗口交费";
                break;
            case 11:
                reportType = "体检报告";
                break;
            case 12:
                reportType = "医院头条";
                break;
            case 13:
                reportType = "名医推荐";
                break;
            case 14:
                reportType = "我的医生";
                break;
            case 15:
                reportType = "健康集市";
                break;
            case 16:
                reportType = "我的";
                break;
        }
        request.btnName = reportType;
        doRequest();
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag)
    {
        Call<MBaseResult> call = retrofit.create(AppApi.class).reportStatistics(getHeaders(), request);
        call.enqueue(new ApiCallback<MBaseResult>(this, request)
        {
            @Override
            public Object parseResponse(Response<MBaseResult> response) {
                return response.body();
            }

            @Override
            public int getSuccessWhat(int what) {
                // Fixed codes are handed back to ApiCallback; the what, code and msg arguments are
                // ignored.
                return -100;
            }

            @Override
            public int getFailureWhat(int code, String msg)
            {
                return -101;
            }
        });
    }

}
