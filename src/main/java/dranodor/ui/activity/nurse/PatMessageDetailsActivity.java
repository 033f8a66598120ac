/*
 * Shows one patient message, found by the "consultId" extra, with its title, content and creation
 * time. After the details are shown, a second request with the same id but a different service
 * name updates the message's push state. That request posts BackEvent on success. The other extras
 * are only written to the log.
 */
package dranodor.ui.activity.nurse;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import com.library.baseui.util.date.DateUtil;
import modulebase.common.util.ToastUtil2;
import modulebase.ui.base.TitleBarActivity;

import dranodor.R;
import dranodor.net.nurse.PatMessageDetailRequest;
import dranodor.net.req.nurse.PatMessageReq;
import dranodor.net.res.nurse.PatMessageDetailsRes;
import dranodor.net.res.nurse.PatMessageRes;
import dranodor.ui.event.BackEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 消息详情
 */
public class PatMessageDetailsActivity extends TitleBarActivity {

    private TextView titleText, contentText, timeText;
    private String consultId;//消息id
    private PatMessageDetailRequest detailApi;
    /**
     * This is a separate request object, so setting the service on it does not change the detail
     * request.
     */
    private PatMessageDetailRequest pushUpdateApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pat_message_details);
        consultId = readStringExtra("consultId");

        String push = readStringExtra("push");
        // The same extra is read again here only for logging.
        String consultId2 = readStringExtra("consultId");
        String followId = readStringExtra("followId");
        String consultType = readStringExtra("consultType");
        if (!TextUtils.isEmpty(push)) {
            Log.e("push2 ", push);
        }

        if (!TextUtils.isEmpty(consultId2)) {
            Log.e("consultId2 ", consultId2);
        }
        if (!TextUtils.isEmpty(followId)) {
            Log.e("followId2 ", followId);
        }
        if (!TextUtils.isEmpty(consultType)) {
            Log.e("consultType2 ", consultType);
        }
        showBackIcon();
        applyDarkStyle();
        setBarTextOnly(1, "消息详情");
        titleText = (TextView) findViewById(R.id.tv_title);
        contentText = (TextView) findViewById(R.id.tv_content);
        timeText = (TextView) findViewById(R.id.tv_time);
        loadMessageDetails();
    }

    private void loadMessageDetails() {
        if (detailApi == null) {
            detailApi = new PatMessageDetailRequest(this);
        }
        PatMessageReq req = detailApi.getRequest();
        req.setLoginUserId(app.getUserPat().id);
        // The user type is always "PAT" for both requests on this screen.
        req.setUserType("PAT");
        req.setId(consultId);
        detailApi.setListener(new PatMessageDetailRequest.PatMessageDetailListener() {
            @Override
            public void onSuccess(Object object) {
                dismissLoadingDialog();
                PatMessageDetailsRes res = (PatMessageDetailsRes) object;
                if (res.getCode() == 0) {
                    PatMessageRes.PatMessageDetails obj = res.getObj();
                    if (obj != null) {
                        contentText.setText(obj.getPushContent());
                        titleText.setText(obj.getTitle());
                        // The creation time is shown in the pattern year-month-day
                        // hour:minute:second.
                        String timeStr = DateUtil.formatDate(obj.getCreateTime(), "yyyy-MM-dd HH:mm:ss");
                        timeText.setText(timeStr);
                        // The push state is updated only after a successful response with a
                        // non-null detail, so a failed load leaves it unchanged.
                        markPushRead();
                    }
                } else {
                    ToastUtil2.showToast(res.getMsg());
                }
            }

            @Override
            public void onError(String msg) {
                dismissLoadingDialog();
                ToastUtil2.showToast(msg);
            }
        });
        detailApi.doRequest();
        showLoadingDialog();
    }

    //更新推送消息状态
    private void markPushRead() {
        if (pushUpdateApi == null) {
            pushUpdateApi = new PatMessageDetailRequest(this);
        }
        PatMessageReq req = pushUpdateApi.getRequest();
        req.setLoginUserId(app.getUserPat().id);
        req.setUserType("PAT");
        req.setId(consultId);
        // The service name is replaced so that this request updates the push state instead of
        // fetching details.
        req.service = "smarthos.home.nurse.push.update";
        Log.e("req ", req.toString());
        pushUpdateApi.setListener(new PatMessageDetailRequest.PatMessageDetailListener() {
            @Override
            public void onSuccess(Object object) {
                dismissLoadingDialog();
                PatMessageDetailsRes res = (PatMessageDetailsRes) object;
                if (res.getCode() == 0) {
                    Log.e("res ,", res.toString());
                    // BackEvent is posted only when the update succeeds. A failure only shows a
                    // toast.
                    EventBus.getDefault().post(new BackEvent());
                } else {
                    ToastUtil2.showToast(res.getMsg());
                }
            }

            @Override
            public void onError(String msg) {
                ToastUtil2.showToast(msg);
            }
        });
        pushUpdateApi.doRequest();

    }

}
