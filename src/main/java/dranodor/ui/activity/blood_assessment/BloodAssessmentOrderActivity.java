/*
 * Screen for finding blood lipid risk assessment reports, with two tabs switched by radio buttons:
 * a search by ID card number and the logged-in user's own orders. onCreate reads an optional
 * preset ID card from the intent, builds the views and adapters, and passes user id and type to
 * both adapters. It runs a search at once if an ID card was given. Each request fills a task's
 * request object, calls doRequest and shows a loading dialog. Its callback refills a list that an
 * adapter displays, and toggles the shared emptyView against that list. Search results open a PDF
 * viewer or request payment, while own orders fetch details or open the pay screen. A
 * PayCompleteEvent from EventBus reloads page 1 of the visible tab.
 */
package dranodor.ui.activity.blood_assessment;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import modulebase.net.res.pat.UserPat;

import dranodor.net.req.blood_assessment.SearchBloodAssessmentOrderReq;
import dranodor.net.req.blood_assessment.SearchToPayReq;
import dranodor.net.res.blood_assessment.BloodAssessmentMineOrderDeRes;
import dranodor.net.res.blood_assessment.MineBloodAssessmentOrderRes;
import dranodor.net.res.blood_assessment.SearchBloodAssessmentOrderRes;
import dranodor.net.res.blood_assessment.SearchOrderToPayRes;

import modulebase.ui.base.TitleBarActivity;

import modulebase.common.util.ActivityNavigator;
import baselib.util.common.ConfigUtil;
import modulebase.common.util.ToastUtil2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import doc.R;
import doc.net.manager.blood.MineOrderDetailTask;
import doc.net.manager.blood.MineOrderTask;
import doc.net.manager.blood.SearchOrderTask;
import doc.net.manager.blood.SearchToPayTask;
import doc.ui.adapter.blood.MineReportAdapter;
import doc.ui.adapter.blood.SearchReportAdapter;
import doc.ui.event.PayCompleteEvent;
import modulebase.net.manager.ApiCallback;

// 血脂风险评估 -- 报告查询
public class BloodAssessmentOrderActivity extends TitleBarActivity {
    private String presetIdcard; // 父界面传来的身份证号码
    private EditText searchEdit;
    private RadioButton searchRadio;
    private RadioButton mineRadio;
    private InputMethodManager inputMethodManager;
    private RecyclerView searchRecyclerView;
    private RecyclerView mineRecyclerView;
    private View emptyView;
    private SearchReportAdapter searchAdapter;
    private MineReportAdapter mineAdapter;
    /**
     * Read from ConfigUtil in onCreate, after initViews has created the adapters, then pushed into
     * both of them.
     */
    private String userId;
    private String userType;
    /**
     * Page number sent with every request; it is reset to 1 on an Enter search, on switching to
     * own orders and on payment completion.
     */
    private int pageIndex = 1;
    /**
     * Backing list owned by searchAdapter; it is cleared and refilled in place so the adapter
     * keeps the same reference and sees the new rows after notifyDataSetChanged.
     */
    private ArrayList<SearchBloodAssessmentOrderRes.BloodReport> searchReports = new ArrayList<>();
    /**
     * Backing list owned by mineAdapter; it is cleared when page 1 arrives and appended to
     * otherwise.
     */
    private ArrayList<MineBloodAssessmentOrderRes.MineOrderObj> mineOrders = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_blood_assessment_order, false);
        initTitleBar();
        initStatusBar();
        setBarTextOnly(1, "血脂报告查询");
        // Key arg0 carries the ID card number; an empty or absent value means no automatic search.
        presetIdcard = readStringExtra("arg0");
        initViews();
        // User info is read after initViews, so both adapters normally exist here; the null checks
        // only guard that order.
        userId = ConfigUtil.getString(ConfigUtil.USER_ID);
        userType = ConfigUtil.getString(ConfigUtil.USER_TYPE);
        if (searchAdapter != null) {
            searchAdapter.setUserInfo(userType, userId);
        }
        if (mineAdapter != null) {
            mineAdapter.setUserInfo(userType, userId);
        }
        // With a preset ID card, fill the search box and query it immediately, so results appear
        // without pressing Enter.
        if (!TextUtils.isEmpty(presetIdcard)) {
            searchEdit.setText(presetIdcard);
            searchOrders();
        }
        // 注册EventBus
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 注销EventBus
        EventBus.getDefault().unregister(this);
    }

    private void initViews() {
        // emptyView is shared by both tabs, and each result handler sets it from its own list
        // only.
        emptyView=findViewById(R.id.tv_none);
        searchRecyclerView=(RecyclerView)findViewById(R.id.rc_search);
        mineRecyclerView=(RecyclerView)findViewById(R.id.rc_mine);
        mineRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        searchRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        searchRadio = (RadioButton) findViewById(R.id.rb_report_search);
        searchRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Switching to search shows the cached search list without refetching; emptyView
                // follows whether that list is empty.
                if (isChecked) {
                    mineRecyclerView.setVisibility(View.GONE);
                    searchRecyclerView.setVisibility(View.VISIBLE);
                    searchEdit.setVisibility(View.VISIBLE);
                    if (searchReports.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                    }
                }
            }
        });
        mineRadio = (RadioButton) findViewById(R.id.rb_report_mine);
        mineRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Switching to own orders always refetches from page 1 and hides the search box.
                if (isChecked) {
                    mineRecyclerView.setVisibility(View.VISIBLE);
                    searchRecyclerView.setVisibility(View.GONE);
                    searchEdit.setVisibility(View.GONE);
                    // Reset before loading so loadMineOrders clears the old list instead of
                    // appending to it.
                    pageIndex = 1;
                    loadMineOrders();
                }
            }
        });
        searchEdit = (EditText) findViewById(R.id.et_search);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Shows a search action on the keyboard and keeps the box on one line; the Enter key
        // itself is handled by the key listener below.
        searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEdit.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        searchEdit.setSingleLine(true);
        searchEdit.setMaxLines(1);
        searchEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // 如果是回车键
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // 关闭软键盘
                    if (inputMethodManager.isActive()) {
                        inputMethodManager.hideSoftInputFromWindow(searchEdit.getApplicationWindowToken(), 0);
                    }
                    // 执行搜索操作
                    pageIndex = 1;
                    // Only ACTION_DOWN triggers this, so one Enter press searches once rather than
                    // on both key down and key up.
                    searchOrders();
                }
                // Returning false lets the EditText go on processing the key after the search has
                // started.
                return false;
            }
        });
        // The adapter is built over searchReports itself, so clear and addAll on that list
        // followed by notifyDataSetChanged are what refresh it.
        searchAdapter = new SearchReportAdapter(searchReports, getResources(), this);
        searchRecyclerView.setAdapter(searchAdapter);
        searchAdapter.setOnItemListener(new SearchReportAdapter.Listener() {
            @Override
            public void onItemClick(int position) {
                SearchBloodAssessmentOrderRes.BloodReport bloodReport = searchReports.get(position);
                // Opens the PDF viewer class looked up by name, passing the PDF URL, a title and
                // the report id with suffix _1; for example id 42 becomes 42_1.
                ActivityNavigator.startActivity(app.getActivityClass("PdfActivityShowSign"), "" + bloodReport.reportPdfUrl, "血脂风险评估", bloodReport.id + "_1");
            }
            @Override
            public void onPayClick(int position) {
                SearchBloodAssessmentOrderRes.BloodReport bloodReport = searchReports.get(position);
                // A search result is paid for by first asking the server to produce an order from
                // the report id.
                requestPayment(bloodReport);
            }
        });
        mineAdapter = new MineReportAdapter(mineOrders, getResources(), this);
        mineRecyclerView.setAdapter(mineAdapter);
        mineAdapter.setOnItemListener(new MineReportAdapter.Listener() {
            @Override
            public void onItemClick(int position) {
                MineBloodAssessmentOrderRes.MineOrderObj mineOrderObj = mineOrders.get(position);
                // An own order needs a detail request before its PDF can be opened; the list item
                // itself does not supply the URL.
                showMineReport(mineOrderObj);
            }

            @Override
            public void onPayClick(int position) {
                MineBloodAssessmentOrderRes.MineOrderObj mineOrderObj = mineOrders.get(position);
                // Own orders already carry an order id and amount, so the pay screen opens
                // directly; actualPayable+"" passes the amount as text whatever its type.
                ActivityNavigator.startActivity(BloodAssessmentPayActivity.class, mineOrderObj.actualPayable+"",mineOrderObj.id);
            }
        });
    }

    // 查询订单
    private void searchOrders() {
        // Input is trimmed, so blank or whitespace-only text stops with a toast before any request
        // is made.
        String idCardNo = searchEdit.getText().toString().trim();
        if (TextUtils.isEmpty(idCardNo)) {
            ToastUtil2.showToast("请输入身份证号码");
            return;
        }
        SearchOrderTask searchOrderTask = new SearchOrderTask(this);
        // The task owns its request object; fields are set on it before doRequest sends it.
        SearchBloodAssessmentOrderReq searchBloodAssessmentOrderReq = searchOrderTask.getReq();
        searchBloodAssessmentOrderReq.idcard = idCardNo;
        // pageNum travels as a string, e.g. page 1 becomes "1".
        searchBloodAssessmentOrderReq.pageNum = pageIndex + "";
        searchOrderTask.setCallback(new SearchOrderTask.Callback() {
            @Override
            public void onSuccess(Object resObj) {
                dismissLoadingDialog();
                SearchBloodAssessmentOrderRes searchBloodAssessmentOrderRes = (SearchBloodAssessmentOrderRes) resObj;
                // This endpoint reports success as code 200 with rows under data, unlike the
                // own-order endpoints that use code 0 and obj.
                if (searchBloodAssessmentOrderRes.code == 200) {
                    SearchBloodAssessmentOrderRes.SearchBloodAssessmentOrderObj searchBloodAssessmentOrderObj = searchBloodAssessmentOrderRes.data;
                    if (searchBloodAssessmentOrderObj != null) {
                        ArrayList<SearchBloodAssessmentOrderRes.BloodReport> searchBloodReports = searchBloodAssessmentOrderObj.rows;
                        // A null data or null rows leaves the previous results shown, while an
                        // empty rows list clears them.
                        if (searchBloodReports != null) {
                            // Replaces rather than appends, so only the latest page is ever shown.
                            searchReports.clear();
                            searchReports.addAll(searchBloodReports);
                            searchAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    ToastUtil2.showToast(searchBloodAssessmentOrderRes.msg);
                }
                // Runs for success and error codes alike, so emptyView and the list always match
                // what searchReports holds now.
                if (searchReports.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    searchRecyclerView.setVisibility(View.GONE);
                } else {
                    searchRecyclerView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                }
            }
            @Override
            public void onFailure(String error) {
                // On failure the old results stay in place and visibility is set from them.
                dismissLoadingDialog();
                ToastUtil2.showToast(error);
                if (searchReports.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    searchRecyclerView.setVisibility(View.GONE);
                } else {
                    searchRecyclerView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                }
            }
        });
        searchOrderTask.doRequest();
        showLoadingDialog();
    }

    // 加载我的订单
    private void loadMineOrders() {
        MineOrderTask mineOrderTask = new MineOrderTask(this);
        SearchBloodAssessmentOrderReq searchBloodAssessmentOrderReq = mineOrderTask.getReq();
        // Without a logged-in patient, loginUserId stays unset and the request is still sent.
        UserPat userPat = app.getUserPat();
        if (userPat != null) {
            searchBloodAssessmentOrderReq.loginUserId = userPat.id;
        }
        searchBloodAssessmentOrderReq.pageNum = pageIndex + "";
        mineOrderTask.setCallback(new MineOrderTask.Callback() {
            @Override
            public void onSuccess(Object resObj) {
                dismissLoadingDialog();
                MineBloodAssessmentOrderRes mineBloodAssessmentOrderRes = (MineBloodAssessmentOrderRes) resObj;
                // Success here is code 0, with the list under obj.reportOrderList.
                if (mineBloodAssessmentOrderRes.code == 0) {
                    MineBloodAssessmentOrderRes.MineBloodAssessmentOrderObj mineBloodAssessmentOrderObj = mineBloodAssessmentOrderRes.obj;
                    if (mineBloodAssessmentOrderObj != null) {
                        ArrayList<MineBloodAssessmentOrderRes.MineOrderObj> mineOrderObjs = mineBloodAssessmentOrderObj.reportOrderList;
                        // Page 1 replaces the list and any later page is appended; nothing changes
                        // when obj is null.
                        if (pageIndex == 1) {
                            mineOrders.clear();
                        }
                        if (mineOrderObjs != null) {
                            mineOrders.addAll(mineOrderObjs);
                        }
                    }
                    // Notified on every code-0 reply, even when obj is null and the list is
                    // untouched.
                    mineAdapter.notifyDataSetChanged();
                } else {
                    ToastUtil2.showToast(mineBloodAssessmentOrderRes.msg);
                }
                // Runs for every reply, so the own-order list and emptyView stay in step even
                // after an error code.
                if (mineOrders.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    mineRecyclerView.setVisibility(View.GONE);
                } else {
                    mineRecyclerView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(String error) {
                dismissLoadingDialog();
                ToastUtil2.showToast(error);
                // On failure the previously loaded orders stay and decide visibility.
                if (mineOrders.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    mineRecyclerView.setVisibility(View.GONE);
                } else {
                    mineRecyclerView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                }
            }
        });
        mineOrderTask.doRequest();
        showLoadingDialog();
    }

    @Override
    public void handleServerMessage(int what, Object obj, String msg, String tag) {
        // Every what except 300 marks loading as finished. The base handler always receives an
        // empty tag.
        if (what != ApiCallback.WHAT_SUCCEED) {
            clearLoading();
        }
        super.handleServerMessage(what, obj, msg, "");
    }

    /**
     * Retry does nothing here; the lists reload only through a tab switch, the Enter key or a
     * payment event.
     */
    @Override
    protected void onLoadingRetry() {
    }

    /**
     * Delivered on the main thread, so the reload may touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(PayCompleteEvent pay_complete) {
        // After payment, reload page 1 of whichever tab is showing: own orders if mineRadio is
        // checked, otherwise the search, which shows a toast and stops if the box is empty.
        pageIndex = 1;
        if (mineRadio.isChecked()) {
            loadMineOrders();
        } else {
            searchOrders();
        }
    }

    // 请求订单支付
    private void requestPayment(SearchBloodAssessmentOrderRes.BloodReport bloodReport) {
        SearchToPayTask searchToPayTask = new SearchToPayTask(this);
        SearchToPayReq searchToPayReq = searchToPayTask.getReq();
        // The server turns the report id into an order; the reply's obj is an own-order entry
        // carrying an id and actualPayable.
        searchToPayReq.reportId = bloodReport.id;
        UserPat userPat = app.getUserPat();
        if (userPat != null) {
            searchToPayReq.loginUserId = userPat.id;
        }
        searchToPayTask.setCallback(new SearchToPayTask.Callback() {
            @Override
            public void onSuccess(Object resObj) {
                dismissLoadingDialog();
                SearchOrderToPayRes searchOrderToPayRes = (SearchOrderToPayRes) resObj;
                // Code 0 is success; a missing obj then opens nothing and shows no message.
                if (searchOrderToPayRes.code == 0) {

                    MineBloodAssessmentOrderRes.MineOrderObj mineOrderObj = searchOrderToPayRes.obj;
                    if (mineOrderObj != null) {
                        ActivityNavigator.startActivity(BloodAssessmentPayActivity.class, mineOrderObj.actualPayable+"",mineOrderObj.id);
                    }
                } else {
                    ToastUtil2.showToast(searchOrderToPayRes.msg);
                }
            }

            @Override
            public void onFailure(String error) {
                dismissLoadingDialog();
                ToastUtil2.showToast(error);
            }
        });
        // Here the dialog is shown before doRequest, the reverse of the order in the other three
        // requests.
        showLoadingDialog();
        searchToPayTask.doRequest();
    }

    // 查看我的报告
    private void showMineReport(MineBloodAssessmentOrderRes.MineOrderObj mineOrderObj) {
        MineOrderDetailTask mineOrderDetailTask = new MineOrderDetailTask(this);
        SearchBloodAssessmentOrderReq searchBloodAssessmentOrderReq = mineOrderDetailTask.getReq();
        // Looks the order up by its id; the reply's userDiagnosisReport carries the PDF URL and
        // the report id.
        searchBloodAssessmentOrderReq.orderId = mineOrderObj.id;
        UserPat userPat = app.getUserPat();
        if (userPat != null) {
            searchBloodAssessmentOrderReq.loginUserId = userPat.id;
        }
        mineOrderDetailTask.setCallback(new MineOrderDetailTask.Callback() {
            @Override
            public void onSuccess(Object resObj) {
                dismissLoadingDialog();
                // No code check: any reply that carries a report opens it, and a reply without one
                // does nothing.
                BloodAssessmentMineOrderDeRes bloodAssessmentMineOrderDeRes = (BloodAssessmentMineOrderDeRes) resObj;
                BloodAssessmentMineOrderDeRes.BloodAssessmentMineOrderDeObj bloodAssessmentMineOrderDeObj = bloodAssessmentMineOrderDeRes.obj;
                if (bloodAssessmentMineOrderDeObj != null) {
                    SearchBloodAssessmentOrderRes.BloodReport bloodReport = bloodAssessmentMineOrderDeObj.userDiagnosisReport;
                    if (bloodReport != null) {
                        // Same viewer call as a search-result tap, so both tabs open a report the
                        // same way.
                        ActivityNavigator.startActivity(app.getActivityClass("PdfActivityShowSign"), "" + bloodReport.reportPdfUrl, "血脂风险评估", bloodReport.id + "_1");
                    }
                }
            }
            @Override
            public void onFailure(String error) {
                dismissLoadingDialog();
                ToastUtil2.showToast(error);
            }
        });
        mineOrderDetailTask.doRequest();
        showLoadingDialog();
    }
}
