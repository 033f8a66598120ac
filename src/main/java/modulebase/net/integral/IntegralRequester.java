/*
 * Sends a points update and opens a points change page only after two events have both happened:
 * the server's response carries a positive points value, and a caller confirms the key set earlier
 * with setExpectedKey. The response stores the points in pendingPoints and replays confirmKey with
 * the last confirmed key, so the page opens on whichever event comes second.
 */
package modulebase.net.integral;

import android.text.TextUtils;

import modulebase.common.util.ActivityNavigator;
import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.BaseRequest;
import modulebase.net.req.integral.MBaseIntegralUpdateReq;
import modulebase.net.res.MBaseResultObject;
import modulebase.ui.activity.MainApplication;

import com.library.baseui.util.number.NumberUtil;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 积分更新
 * <p>
 * 调用 setExpectedKey("key") 设置等待的KEY，
 * confirmKey(key) 收到相同的KEY且有积分变化时打开积分变化页面，
 * resetKeys() 清除两个KEY
 */
public class IntegralRequester extends BaseRequest {
    MBaseIntegralUpdateReq request;
    private String expectedKey;
    private String confirmedKey;
    private MainApplication application;
    private int pendingPoints;

    public IntegralRequester(MainApplication application) {
        // No HttpConfig is passed to the base class. The application is kept to look up the
        // activity class for the points page.
        super(null);
        this.application = application;
    }


    @Override
    protected void initRequest() {
        request = new MBaseIntegralUpdateReq();
        setRequest(request);
    }

    // 准备接收
    public void setExpectedKey(String key) {
        expectedKey = key;
    }

    // 重置验证的KEY
    public void resetKeys() {
        confirmedKey = "";
        expectedKey = "";
    }

    // 确认的KEY
    public void confirmKey(String key) {
        // An empty key, including the empty strings written by resetKeys and the initial null,
        // never confirms, so the replay in parseResponse does nothing until a key is confirmed.
        if (TextUtils.isEmpty(key)) return;
        if (!key.equals(expectedKey)) return;

        confirmedKey = key;

        // Zero or negative points leave pendingPoints as it is. A positive value such as 5 opens
        // the page with the argument "5" and is then cleared, so the page shows once.
        if (pendingPoints <= 0) return;// 没有加减积分
        // 显示积分变化
        ActivityNavigator.startActivity(application.getActivityClass("MMineIntegralUpdtateActivity"), new String[]{String.valueOf(pendingPoints)});
        pendingPoints = 0;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, final String tag) {
        final Call<MBaseResultObject<String>> call =
                retrofit.create(IntegralApi.class).requestIntegralUpdate(getHeaders(), request);
        call.enqueue(new ApiCallback<MBaseResultObject<String>>(this, request) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<String>> response) {
                MBaseResultObject<String> res = response.body();
                String points = res.obj;
                // The string obj is parsed with NumberUtil, passing 0 as the second argument, and
                // replaces any earlier pending value.
                pendingPoints = NumberUtil.parseInt(points, 0);
                confirmKey(confirmedKey);
                return res.obj;
            }
        });
    }

}
