/*
 * Lets the user either rate a finished service or ask for a refund. The "arg1" extra picks the
 * mode: "1" for a rating and "2" for a refund. In rating mode, every star change reloads the tag
 * list for that star value into the shared markers list. The grid adapter shows those tags and
 * toggles them, and submitEvaluation sends the ids of the checked ones with the star and an
 * optional text. In refund mode, onCreate fetches a refund notice for the order. The right
 * title-bar button then either submits the reason at once or first asks the server for refund
 * tips. A TipDialog.RESULT_TIP result also leads to submitDrawback. A successful submit in either
 * mode posts BackEvent and OrderRefreshEvent and closes the screen.
 */
package dranodor.ui.activity.nurse;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;

import modulebase.common.util.ToastUtil2;
import modulebase.ui.base.TitleBarActivity;
import modulebase.ui.view.dialog.TipDialog;

import dranodor.R;
import dranodor.net.api.RefundTipsLoader;
import dranodor.net.nurse.EvaluateTagList;
import dranodor.net.nurse.OrderEvaluateRequest;
import dranodor.net.nurse.OrderRefundDetailRequest;
import dranodor.net.nurse.OrderRefundRequest;
import dranodor.net.req.nurse.OrderDrawbackReq;
import dranodor.net.req.nurse.OrderEvaluateReq;
import dranodor.net.req.nurse2.GetRefundTipsReq;
import dranodor.net.res.nurse.AddressListRes;
import dranodor.net.res.nurse.NurseEvaluateMarkerRes;
import dranodor.net.res.nurse.NurseFunBackRes;
import dranodor.net.res.nurse2.GetRefundTipsRes;
import dranodor.ui.adapter2.NurseMarkerAdapter;
import dranodor.ui.event.BackEvent;
import dranodor.ui.event.OrderRefreshEvent;

import org.greenrobot.eventbus.EventBus;

import com.retrofits.util.JsonUtil;

/**
 * 护士服务评价/订单申请退款
 */
public class NurseServiceEvaluateActivity extends TitleBarActivity implements RatingBar.OnRatingBarChangeListener {

    private RatingBar ratingBar;//星星评分
    private TextView ratingLabelText;//评分文字描述
    private TextView countText, refundTipText;//评论字数比例、退款提示
    private EditText contentEdit;//评论内容,退款理由
    private View topLayout;
    /**
     * Read from the extras "arg0", "arg1" and "arg2". orderId is always sent as the order detail
     * id, and also as id when orderNumber equals "666".
     */
    private String orderId, actionType, orderNumber;
    private RecyclerView recyclerView;//标签列表
    private NurseMarkerAdapter markerAdapter;
    /**
     * These three request objects are built on first use and then kept, so a second tap on the
     * submit button reuses the same request object.
     */
    private OrderEvaluateRequest evaluateApi;
    private OrderRefundRequest drawbackApi;
    private OrderRefundDetailRequest refundTipsApi;

    /**
     * Starts at 5, so the first tag load in onCreate asks for five-star tags. A submit made
     * without moving the bar sends "5" unless the bar reports a change first.
     */
    private float rating = 5.0f;

    /**
     * The adapter is built on this same list, so clearing it or adding to it, followed by
     * notifyDataSetChanged, is enough to update the grid.
     */
    ArrayList<NurseEvaluateMarkerRes.NureseMarkerObj> markers = new ArrayList<>();

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_nurse_service_evaluate);
        orderId = readStringExtra("arg0");
        actionType = readStringExtra("arg1");
        orderNumber = readStringExtra("arg2");
        // actionType must be read before initViews runs, because initViews chooses which widgets
        // are visible and which hint to show based on it.
        applyDarkStyle();
        showBackIcon();
        initViews();

        // Any actionType other than "1" or "2" leaves the title texts unset and sends no request.
        if (TextUtils.equals("1", actionType)) {
            setBarTextOnly(1, "评价");
            setBarTextOnly(2, "发布");
            loadTags();
        } else if (TextUtils.equals("2", actionType)) {
            setBarTextOnly(1, "申请退款");
            setBarTextOnly(2, "发送");

            if (refundTipsApi == null) {
                refundTipsApi = new OrderRefundDetailRequest(this);
            }
            refundTipsApi.getRequest().setOrderDetailId(orderId);
            refundTipsApi.setListener(new OrderRefundDetailRequest.OrderRefundDetailListener() {
                @Override
                public void onSuccess(Object result) {
                    dismissLoadingDialog();
                    NurseFunBackRes res = (NurseFunBackRes) result;
                    // The notice appears only when the code is 0 and the message is not empty.
                    // Otherwise the tip view keeps its visibility from the layout.
                    if (res.getCode() == 0) {
                        String str = res.getObj().getRefundMsg();
                        if (!TextUtils.isEmpty(str)) {
                            refundTipText.setVisibility(View.VISIBLE);
                            refundTipText.setText("★重要提示★" + "\n" + str);
                        }
                    }
                }

                @Override
                public void onError(String error) {
                    dismissLoadingDialog();
                }
            });
            refundTipsApi.doRequest();
            // The loading dialog is shown after the request is started, and both callbacks above
            // dismiss it.
            showLoadingDialog();

        }
    }

    private void loadTags() {
        EvaluateTagList api = new EvaluateTagList(this);
        // The star is sent as the float text, so a rating of 4 gives "4.0". This differs from
        // submitEvaluation, which sends the integer text "4".
        api.getRequest().star = "" + rating;
        api.setListener(new EvaluateTagList.ResultListener() {
            @Override
            public void onSuccess(Object object) {
                NurseEvaluateMarkerRes res = (NurseEvaluateMarkerRes) object;
                if (res.code == 0) {
                    ArrayList<NurseEvaluateMarkerRes.NureseMarkerObj> list = res.list;
                    // Clearing first makes each reload after a star change replace the tags
                    // instead of adding to them. This also drops any earlier checked state. A
                    // failed response leaves the previous tags untouched.
                    markers.clear();
                    if (list != null && list.size() > 0) {
                        markers.addAll(list);
                    }
                    markerAdapter.notifyDataSetChanged();
                } else {
                    ToastUtil2.showToast(res.msg);
                }
            }

            @Override
            public void onError(String msg) {
                ToastUtil2.showToast(msg);
            }
        });
        api.doRequest();
    }

    private void initViews() {
        ratingBar = (RatingBar) findViewById(R.id.access_rb);
        ratingBar.setOnRatingBarChangeListener(this);
        ratingLabelText = (TextView) findViewById(R.id.access_tv);
        countText = (TextView) findViewById(R.id.tv_count);
        contentEdit = (EditText) findViewById(R.id.et_content);
        refundTipText = (TextView) findViewById(R.id.tv_content);
        topLayout = findViewById(R.id.ll_top);
        recyclerView = (RecyclerView) findViewById(R.id.rc_list);
        // Tags are laid out in a three-column vertical staggered grid.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        markerAdapter = new NurseMarkerAdapter(markers, getResources(), this);
        recyclerView.setAdapter(markerAdapter);
        markerAdapter.setMarkerClickListener(new NurseMarkerAdapter.MarkerClickListener() {
            @Override
            public void onItemClick(int position) {
                // The checked flag is flipped on the shared item itself, and submitEvaluation
                // later reads these flags to build the tag id list.
                markers.get(position).isChecked = !markers.get(position).isChecked;
                markerAdapter.notifyDataSetChanged();
            }
        });

        // Rating mode shows the stars, the label and the top area. Refund mode hides them and
        // changes the hint to ask for a reason.
        if (TextUtils.equals("1", actionType)) {
            ratingBar.setVisibility(View.VISIBLE);
            ratingLabelText.setVisibility(View.VISIBLE);
            contentEdit.setHint("您可以填写具体评价（选填）");
            topLayout.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals("2", actionType)) {
            ratingBar.setVisibility(View.GONE);
            ratingLabelText.setVisibility(View.GONE);
            contentEdit.setHint("请填写您的退款理由");
            topLayout.setVisibility(View.GONE);
        }
        contentEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1,
                                      int arg2, int arg3) {
                // The count is taken from the full current text, so typing "abc" shows "3/200".
                String temp = contentEdit.getText().toString();
                if (TextUtils.isEmpty(temp)) {
                    countText.setText("0/200");
                } else {
                    int size = temp.length();
                    countText.setText(size + "/200");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // The value is stored for submitEvaluation. A rating of 0 blanks the right button text,
        // and submitEvaluation also rejects 0.
        this.rating = rating;
        if (rating > 0) {
            setBarTextOnly(2, "发布");
        } else {
            setBarTextOnly(2, "");
        }
        ratingLabelText.setVisibility(View.VISIBLE);
        // The label is made visible even in the rare case it was hidden, and its text comes from
        // the integer part of the rating.
        ratingLabelText.setText(ratingLabel(rating));
        // Every change fetches new tags for that rating, so tags picked earlier are lost.
        loadTags();
    }

    @Override
    protected void onRightClick() {
        if (TextUtils.equals("1", actionType)) {//提交评价
            submitEvaluation();
        } else if (TextUtils.equals("2", actionType)) {//订单退款申请

            // When orderNumber equals "666", the tips lookup is skipped and the refund is
            // submitted directly. For other orders, tips are requested first with the logged-in
            // user id and order type "PERSON".
            if (TextUtils.equals("666", orderNumber)) {
                submitDrawback();
            } else {
                RefundTipsLoader api = new RefundTipsLoader(this);
                GetRefundTipsReq req = api.getRequest();
                req.loginUserId = app.getUserPat().id;
                req.orderType = "PERSON";
                req.orderNumber = orderNumber;

                api.setCallback(new RefundTipsLoader.ResultCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        dismissLoadingDialog();
                        GetRefundTipsRes res = (GetRefundTipsRes) object;
                        if (res.code == 0) {
                            GetRefundTipsRes.RefundTips obj = res.obj;
                            // When tipFlag is false there is nothing to warn about, so the refund
                            // goes straight to submitDrawback.
                            if (obj.tipFlag) {
                                TipDialog dialog = new TipDialog(NurseServiceEvaluateActivity.this);
                                dialog.setActivity(NurseServiceEvaluateActivity.this);
                                dialog.setMessage(obj.tipMsg);
                                dialog.setConfirmText("确认退款");
                                dialog.setGravity(Gravity.CENTER);
                            } else {
                                submitDrawback();
                            }
                        } else {
                            ToastUtil2.showToast(res.msg);
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        dismissLoadingDialog();
                        ToastUtil2.showToast(msg);
                    }
                });
                api.doRequest();
                showLoadingDialog();
            }
        }
    }

    //订单退款申请
    private void submitDrawback() {
        // The reason is trimmed, so an input of only spaces counts as empty and stops before any
        // request is made.
        String content = contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtil2.showToast("请填写退款理由");
            return;
        }
        if (drawbackApi == null) {
            drawbackApi = new OrderRefundRequest(this);
        }
        OrderDrawbackReq req = drawbackApi.getRequest();
        // For orderNumber "666", the request's service name is replaced and orderId is also set as
        // id. Other orders keep the request's default service.
        if (TextUtils.equals("666", orderNumber)) {
            req.service = "smarthos.examination.order.refund.apply";
            req.setId(orderId);
        }
        req.setOrderDetailId(orderId);
        req.setReason(content);

        drawbackApi.setListener(new OrderRefundRequest.OrderRefundListener() {
            @Override
            public void onSuccess(Object result) {
                dismissLoadingDialog();
                // Only the code and the message of the response are read.
                AddressListRes res = (AddressListRes) result;
                if (res.getCode() == 0) {
                    ToastUtil2.showToast("退款申请提交成功，请耐心等待三到五个工作日。");
                    // The events are posted before finish so that other screens can react to the
                    // submitted refund.
                    EventBus.getDefault().post(new BackEvent());
                    EventBus.getDefault().post(new OrderRefreshEvent());
                    finish();
                } else {
                    ToastUtil2.showToast("退款申请提交失败:" + res.getMsg());
                }

            }

            @Override
            public void onError(String error) {
                dismissLoadingDialog();
                ToastUtil2.showToast("退款申请提交失败:" + error);
            }
        });
        Log.e("req ", req.toString());
        drawbackApi.doRequest();
        showLoadingDialog();
    }

    //提交评价
    private void submitEvaluation() {
        // Nothing is sent until a non-zero rating is chosen.
        if (rating == 0.0f) {
            ToastUtil2.showToast("请选择评分");
            return;
        }
        if (evaluateApi == null) {
            evaluateApi = new OrderEvaluateRequest(this);
        }

        OrderEvaluateReq req = evaluateApi.getRequest();

        if (TextUtils.equals("666", orderNumber)) {
            req.service = "smarthos.examination.report.evaluation.save";
            req.setId(orderId);
        }

        req.setOrderDetailId(orderId);
        String content = contentEdit.getText().toString().trim();
        // The text is set only when it is not empty after trimming, since the comment is optional.
        if (!TextUtils.isEmpty(content)) {
            req.setContent(content);
        }
        // The rating is cut to its integer part, so 4.5 is sent as "4".
        req.setStar("" + ((int) rating));
        // When tags exist, a list of the checked ids is always attached, and it may be empty if
        // none were picked.
        if (markers != null && markers.size() > 0) {
            ArrayList<String> tagList = new ArrayList<>();
            for (int i = 0; i < markers.size(); i++) {
                if (markers.get(i).isChecked) {
                    tagList.add(markers.get(i).id);
                }
            }
            req.setEvaluateTagList(tagList);
        }
        Log.e("req ", JsonUtil.toJson(req));
        evaluateApi.setListener(new OrderEvaluateRequest.OrderEvaluateListener() {
            @Override
            public void onSuccess(Object result) {
                dismissLoadingDialog();
                AddressListRes res = (AddressListRes) result;
                if (res.getCode() == 0) {
                    ToastUtil2.showToast("评价成功");
                    EventBus.getDefault().post(new BackEvent());
                    EventBus.getDefault().post(new OrderRefreshEvent());
                    finish();
                } else {
                    ToastUtil2.showToast("评价失败:" + res.getMsg());
                }
            }

            @Override
            public void onError(String error) {
                dismissLoadingDialog();
                ToastUtil2.showToast("评价失败:" + error);
            }
        });
        evaluateApi.doRequest();
        showLoadingDialog();
    }

    @Override
    public void onResult(int requestCode, int resultCode, Object data) {
        // TipDialog.RESULT_TIP leads straight to submitDrawback. All other results go to the base
        // class.
        if (requestCode == TipDialog.RESULT_TIP) {
            submitDrawback();
            return;
        }
        super.onResult(requestCode, resultCode, data);
    }

    /**
     * The integer part of the rating, from 1 to 5, maps to a text. Any other value, such as 0,
     * gives an empty string.
     */
    public String ratingLabel(float rating) {
        int level = (int) rating;
        String str = "";
        switch (level) {
            case 1:
                str = "不满意";
                break;
            case 2:
                str = "不太满意";
                break;
            case 3:
                str = "一般";
                break;
            case 4:
                str = "比较满意";
                break;
            case 5:
                str = "特别满意";
                break;
        }
        return str;
    }
}
