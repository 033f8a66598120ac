/*
 * Sign-up call. It gives FatTask a GetFatListReq body and the signup service, and
 * setResultListener takes the ResultListener subtype and stores it as FatTask's listener.
 */
package library.net.api.manager;

import com.retrofits.net.common.HttpConfig;

import dranodor.net.req.fat.GetFatListReq;

/**
 * 报名活动
 */
public class SignUpFatTask extends FatTask<GetFatListReq> {

    public SignUpFatTask(HttpConfig config) {
        super(config);
    }

    @Override
    protected GetFatListReq newRequest() {
        return new GetFatListReq();
    }

    @Override
    protected String service() {
        return "smarthos.weightfat.activity.signup";
    }

    public void setResultListener(ResultListener listener) {
        setListener(listener);
    }

    public interface ResultListener extends FatTask.Listener {
    }
}
