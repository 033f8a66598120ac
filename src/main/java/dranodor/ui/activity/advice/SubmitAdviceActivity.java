/*
 * Lets the user submit feedback. It first fetches the feedback categories into a non-scrolling
 * grid. The right title-bar button checks the typed content and the loaded categories, then sends
 * the text with the chosen category and the user's phone and id. On success it posts a BackEvent,
 * which AdviceListActivity uses to reload its list, and closes.
 */
package dranodor.ui.activity.advice;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;

import modulebase.common.util.ToastUtil2;
import modulebase.ui.base.TitleBarActivity;

import dranodor.R;
import dranodor.net.advice.AdviceSubmitRequest;
import dranodor.net.advice.AdviceTypeRequest;
import dranodor.net.req.advice.SubmitAdviceReq;
import dranodor.net.res.advice.AdviceListRes;
import dranodor.net.res.advice.GetAdviceTypeRes;
import dranodor.ui.doctor.advice.AdviceTypeAdapter;
import dranodor.ui.event.BackEvent;

import org.greenrobot.eventbus.EventBus;

public class SubmitAdviceActivity extends TitleBarActivity {

    private AdviceTypeAdapter typeAdapter;
    private EditText contentEdit;
    private RecyclerView typeView;
    private AdviceSubmitRequest submitApi;
    private ArrayList<GetAdviceTypeRes.AdviceTypeRes> typeList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_advice);
        applyDarkStyle();
        showBackIcon();
        setBarTextOnly(1, "反馈");
        setBarTextOnly(2, "提交");

        typeView = findViewById(R.id.rc_type);
        // 4 列网格，不可滚动
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }

            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        typeView.setLayoutManager(layoutManager);

        contentEdit = findViewById(R.id.et_content);

        // The category request is a local object used once. Its listener must be set before
        // doRequest so the response has somewhere to go.
        AdviceTypeRequest typeApi = new AdviceTypeRequest(SubmitAdviceActivity.this);
        typeApi.setListener(new AdviceTypeRequest.TypeListener() {
            @Override
            public void onSuccess(Object data) {
                dismissLoadingDialog();
                GetAdviceTypeRes getAdviceTypeRes = (GetAdviceTypeRes) data;
                if (getAdviceTypeRes.getCode() == 0) {
                    // typeList is assigned only on a zero code. After a failure it stays null, and
                    // onRightClick refuses to submit.
                    typeList = getAdviceTypeRes.getList();
                    typeAdapter = new AdviceTypeAdapter(typeList, getResources(),  SubmitAdviceActivity.this, typeView);
                    typeView.setAdapter(typeAdapter);
                } else {
                    ToastUtil2.showToast(getAdviceTypeRes.getMsg());
                }
            }

            @Override
            public void onError(String error) {
                dismissLoadingDialog();
                ToastUtil2.showToast(error);
            }
        });
        typeApi.doRequest();
        showLoadingDialog();
    }

    @Override
    protected void onRightClick() {
        // Trimming makes whitespace-only input count as empty.
        String content = contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtil2.showToast("请填写具体内容");
            return;
        }
        // Blocks submitting until the categories have loaded, because the selected category is
        // looked up in typeList through the adapter.
        if (typeList == null || typeAdapter == null) {
            ToastUtil2.showToast("反馈类型未加载");
            return;
        }
        // Created once and reused, so every tap overwrites the fields of the same request object
        // before sending.
        if (submitApi == null) {
            submitApi = new AdviceSubmitRequest(SubmitAdviceActivity.this);
        }

        SubmitAdviceReq request = submitApi.getRequest();
        request.phone = app.getUserPat().patMobile;
        request.loginUserId = app.getUserPat().id;
        request.clientType = "ANDROID";
        request.userType = "PAT";
        request.content = content;
        // The adapter was built over this same typeList, so its selected position indexes the
        // matching category, for example position 2 selecting the third category's id.
        request.type = typeList.get(typeAdapter.getSelectedPosition()).id;

        Log.e("req ", request.toString());

        submitApi.setListener(new AdviceSubmitRequest.SubmitListener() {
            @Override
            public void onSuccess(Object data) {
                dismissLoadingDialog();
                AdviceListRes advicelistRes = (AdviceListRes) data;
                // On success the server message is shown, the list screen is told to reload, and
                // this screen closes. On a non-zero code it stays open with the typed text kept,
                // so the user can tap submit again.
                if (advicelistRes.getCode() == 0) {
                    ToastUtil2.showToast(advicelistRes.getMsg());
                    EventBus.getDefault().post(new BackEvent());
                    finish();
                } else {
                    ToastUtil2.showToast(advicelistRes.getMsg());
                }
            }

            @Override
            public void onError(String error) {
                // A failed request only dismisses the dialog and shows the error; the screen and
                // its input remain.
                dismissLoadingDialog();
                ToastUtil2.showToast(error);
            }
        });
        submitApi.doRequest();
        showLoadingDialog();
    }
}
