/*
 * Sign-in call. It uses the same GetFatListReq body as sign-up but the signin service, and
 * setResultListener stores the listener as FatTask's.
 */
package library.net.api.manager;

import com.retrofits.net.common.HttpConfig;

import dranodor.net.req.fat.GetFatListReq;

/**
 * 扫码签到（activityId 是扫到的活动码）
 */
public class SignInRequest extends FatTask<GetFatListReq> {

    public SignInRequest(HttpConfig config) {
        super(config);
    }

    @Override
    protected GetFatListReq newRequest() {
        return new GetFatListReq();
    }

    @Override
    protected String service() {
        return "smarthos.weightfat.activity.signin";
    }

    public void setResultListener(ResultListener listener) {
        setListener(listener);
    }

    public interface ResultListener extends FatTask.Listener {
    }
}
