/*
 * Shows one physical-examination report: onCreate reads the phone number, ID-card number and
 * examination serial number from the launching intent, builds views, then sends a detail request
 * whose success callback fills the header texts and the two index lists. The response is kept in
 * examinationRes, and the summary, advice and interpretation taps read it later, so they do
 * nothing until the request has succeeded. The two lists expand and collapse on header taps, and
 * the PDF button sends a second, separate request. A BackEvent posted on the EventBus closes the
 * screen.
 */
package dranodor.ui.activity.physical_examination;

import modulebase.net.manager.UserSession;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.igexin.sdk.PushManager;

import java.util.ArrayList;

import modulebase.common.util.ActivityNavigator;
import modulebase.common.util.ToastUtil2;

import dranodor.R;
import dranodor.net.examination.PhysicalReportDetailRequest;
import dranodor.net.examination.PhysicalReportPdfRequest;
import dranodor.net.req.physical_examination.PhysicalExaminationReq;
import dranodor.net.res.physical_examination.PhysicalExaminationRes;
import dranodor.ui.physical.AbnormalIndexAdapter;
import dranodor.ui.physical.AllIndexAdapter;
import dranodor.ui.event.BackEvent;

import modulebase.ui.base.TitleBarActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

/**
 * 体检报告详情
 */
public class PhysicalExaminationDetailsActivity extends TitleBarActivity {
    private TextView titleText, nameText, abnormalCountText, abnormalText, adviceText,
        allText, recommendText, abnormalCountSummary, totalCountText, allAbnormalTitle,
        allReportTitle, allAbnormalSubtitle, allReportSubtitle;//标题 姓名 异常项目数量,异常指标详解 就诊建议 全部指数详情 解读建议  异常项目数量汇总 全部项目数量汇总 全部异常项目解读 全部项目报告解读
    private View abnormalView, adviceView, allView, recommendView;//异常指标,就诊建议,全部指标,解读建议
    private RecyclerView abnormalRecycler, allRecycler;//异常指标 全部指标
    private AbnormalIndexAdapter abnormalAdapter;//异常适配器
    private AllIndexAdapter allAdapter;//全部适配器
    private ImageView arrowView;//箭头
    /**
     * Both start true, so the first tap on a section header collapses its list; each tap flips the
     * flag and the list's visibility together.
     */
    private boolean abnormalExpanded = true, allExpanded = true;

    /**
     * mobile starts as an empty string, but onCreate overwrites all three values from the intent
     * extras before any request is built.
     */
    private String  mobile="",examinationId,idcard;//手机号 流水号 身份证号
    private PhysicalReportDetailRequest request;//体检报告详情
    private PhysicalExaminationRes examinationRes;//体检报告详情接口返回解析类
    /**
     * Filled only when a detail response carries user info; the PDF tap passes it on as is, so it
     * is still null if that tap comes first.
     */
    private String userName;//姓名

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_physical_examination_details);
        initStatusBar();
        mobile = readStringExtra("arg0");
        idcard = readStringExtra("arg1");
        examinationId = readStringExtra("arg2");

        initViews();
        // Registered after the views exist so that onBack can run finish at any time; onDestroy is
        // the matching unregister.
        EventBus.getDefault().register(this);

        if (request == null) {
            request = new PhysicalReportDetailRequest(this);
        }
        // Parameters are written into the request object's own parameter holder, so they must all
        // be set before doRequest below.
        PhysicalExaminationReq params = request.getRequest();
        params.setMobile(mobile);//登录者手机
        params.setLoginUserId(UserSession.getUser().id);
        params.hosId = "1100000001";//医院编号
        params.setExaminationId(examinationId);//体检流水号
        params.setIdcard(idcard);
        // The push SDK's client id for this app instance is sent with the request as the device
        // id.
        params.setDeviceId(PushManager.getInstance().getClientid(this));// 设备ID 通知推送到app
        request.setListener(new PhysicalReportDetailRequest.ResultListener() {
            @Override
            public void onSuccess(Object obj) {
                // Every outcome dismisses the dialog shown after doRequest, including a response
                // that parses to null.
                dismissLoadingDialog();
                examinationRes = (PhysicalExaminationRes) obj;
                if (examinationRes != null) {
                    Log.e("PhysicalExaminationRes ", examinationRes.toString());
                    PhysicalExaminationRes.PhysicalExaminationDetails details = examinationRes.getObj();
                    if (details != null) {
                        PhysicalExaminationRes.AbnormalIndexs data = details.getAbnormalIndexs();
                        if (data != null) {
                            // Both count views get the same text, for example an abnormal count of
                            // 3 becomes "3项".
                            abnormalCountText.setText(data.getAbnormalCount() + "项");
                            abnormalCountSummary.setText(data.getAbnormalCount() + "项");

                            //绑定异常指数数据
                            ArrayList<PhysicalExaminationRes.AbnormalIndexsDetails> abnormalList = data.getAbnormalIndexList();
                            Log.e("abnormalIndexList ", String.valueOf(abnormalList));
                            if (abnormalList != null) {
                                // Each abnormal item is matched by index id against every detail
                                // row in every group of the full list, and the matching row's unit
                                // and reference range are copied onto it. Example: an abnormal
                                // item with id "A1" and a row "A1" in group 0 gets that row's unit
                                // and range. The break leaves only the innermost loop, so later
                                // groups are still scanned and a later match would overwrite the
                                // copied values.
                                ArrayList<PhysicalExaminationRes.AllIndexsContent> allList =details.getAllIndexs().getAllIndexList();
                                //比对两个集合，获取异常指数的单位和参考值范围
                                for (int i=0;i<abnormalList.size();i++) {
                                    PhysicalExaminationRes.AbnormalIndexsDetails abnormal = abnormalList.get(i);
                                    String id1 = abnormal.getIndexId();
                                    for (int b = 0; b < allList.size(); b++) {
                                        ArrayList<PhysicalExaminationRes.AllIndexsContentDetails> listDetails = allList.get(b).getIndexDetail();
                                        for (int c = 0; c < listDetails.size(); c++) {
                                            PhysicalExaminationRes.AllIndexsContentDetails allDetails = listDetails.get(c);
                                            String id2 = allDetails.getIndexId();
                                            if (TextUtils.equals(id1,id2)){
                                                abnormal.setUnit(allDetails.getUnit());
                                                abnormal.setReferenceRange(allDetails.getReferenceRange());
                                                break;
                                            }
                                        }
                                    }
                                }
                                Log.e("abnormalIndexList 22", abnormalList.toString());

                                // The adapter is built and wired only on the first successful
                                // response; a later response only notifies the existing adapter.
                                if (abnormalAdapter == null) {
                                    abnormalAdapter = new AbnormalIndexAdapter(abnormalList,
                                        getResources(), PhysicalExaminationDetailsActivity.this);
                                    abnormalRecycler.setAdapter(abnormalAdapter);
                                    abnormalAdapter.setListener(new AbnormalIndexAdapter
                                        .OnAbnormalClickListener() {
                                        @Override
                                        public void onItemClick(int position) {
                                            // The details are read from examinationRes when the
                                            // item is tapped, not captured when the adapter was
                                            // built; the position goes to the next screen as a
                                            // string, for example 2 becomes "2".
                                            PhysicalExaminationRes.PhysicalExaminationDetails examinationDetails = examinationRes.getObj();
                                            ActivityNavigator.startActivity(PhysicalSingleAbnormalActivity.class,examinationDetails,position +"",examinationId,idcard);
                                        }
                                    });
                                }else {
                                    abnormalAdapter.notifyDataSetChanged();
                                }
                            }

                        }

                        PhysicalExaminationRes.UserInfo user = details.getUser();//姓名等
                        if (user != null) {
                            // The name is followed by fixed text that runs into the separate
                            // abnormal count view.
                            nameText.setText(user.getName() + ",您本次体检共有异常");
                            userName = user.getName();
                        }
                        PhysicalExaminationRes.AllIndexs allIndexs = details.getAllIndexs();//全部指数信息
                        if (allIndexs != null) {
                            // For example, a total count of 42 is shown as "42项".
                            totalCountText.setText(allIndexs.getTotalCount() + "项");

                            //绑定所有指数数据
                            ArrayList<PhysicalExaminationRes.AllIndexsContent> contents= allIndexs.getAllIndexList();
                            if (contents != null) {
                                // Same once-only setup as the abnormal list; a tap opens the
                                // full-index detail screen with the tapped group position as a
                                // string.
                                if (allAdapter == null) {
                                    allAdapter = new AllIndexAdapter(contents,
                                        getResources(), PhysicalExaminationDetailsActivity.this);
                                    allRecycler.setAdapter(allAdapter);
                                    allAdapter.setListener(new AllIndexAdapter.OnIndexClickListener() {
                                        @Override
                                        public void onItemClick(int position) {
                                            PhysicalExaminationRes.PhysicalExaminationDetails examinationDetails = examinationRes.getObj();
                                            ActivityNavigator.startActivity(PhysicalAllDetailsActivity.class,examinationDetails,position +"",examinationId,idcard);
                                        }
                                    });
                                }else {
                                    allAdapter.notifyDataSetChanged();
                                }
                            }
                        }

                        PhysicalExaminationRes.HosInfos hosInfos = details.getSysHos();
                        if (hosInfos != null) {
                            // The hospital name from the response is shown with a fixed suffix as
                            // the page title.
                            titleText.setText(hosInfos.getHosName() + "体检中心");
                        }

                        PhysicalExaminationRes.AllRecommend recommend = details.getRecommend();
                        if (recommend != null) {
                            // The two interpretation entries fill separate title and subtitle
                            // pairs, and each is skipped on its own when it is missing.
                            PhysicalExaminationRes.AllRecommendDetails details1 = recommend.getAllAbnormalInterpretation();
                            if (details1 != null) {
                                allAbnormalTitle.setText(details1.getTitle());
                                allAbnormalSubtitle.setText(details1.getSubTitle());
                            }
                            PhysicalExaminationRes.AllRecommendDetails details2 = recommend.getAllInterpretation();
                            if (details2 != null) {
                                allReportTitle.setText(details2.getTitle());
                                allReportSubtitle.setText(details2.getSubTitle());
                            }
                        }

                    }
                }
            }

            @Override
            public void onError(String error) {
                // Errors only dismiss the loading dialog, so the views keep the layout's contents
                // and examinationRes stays null.
                dismissLoadingDialog();
            }
        });
        // The request is started before the loading dialog is shown; both callbacks dismiss it.
        request.doRequest();
        showLoadingDialog();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so no BackEvent reaches this instance after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    private void initViews() {
        // Every listener is the activity itself; IDs that onClick does not handle, such as
        // rl_abnormal, rl_advice and rl_all, go to the superclass handler.
        findViewById(R.id.tv_right).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.rl_abnormal).setOnClickListener(this);
        findViewById(R.id.rl_advice).setOnClickListener(this);
        findViewById(R.id.rl_all).setOnClickListener(this);
        findViewById(R.id.rl1).setOnClickListener(this);
        findViewById(R.id.rl3).setOnClickListener(this);

        findViewById(R.id.rl_summarize).setOnClickListener(this);
        findViewById(R.id.rl_advice2).setOnClickListener(this);
        findViewById(R.id.rl_abnormal_decode).setOnClickListener(this);
        findViewById(R.id.rl_report_decode).setOnClickListener(this);

        titleText = findViewById(R.id.tv_title);
        nameText = findViewById(R.id.tv_name);

        abnormalCountText = findViewById(R.id.tv_number);
        abnormalText = findViewById(R.id.tv_abnormal);
        adviceText = findViewById(R.id.tv_advice);
        allText = findViewById(R.id.tv_all);
        recommendText = findViewById(R.id.tv_recommend);

        abnormalCountSummary = findViewById(R.id.tv_number1);
        totalCountText = findViewById(R.id.tv_number3);

        allAbnormalTitle = findViewById(R.id.tv_title_all_abnormal);
        allReportTitle = findViewById(R.id.tv_title_all_report);
        allAbnormalSubtitle = findViewById(R.id.tv_subtitle_all_abnormal);
        allReportSubtitle = findViewById(R.id.tv_subtitle_all_report);

        abnormalView = findViewById(R.id.view_abnormal);
        adviceView = findViewById(R.id.view_advice);
        allView = findViewById(R.id.view_all);
        recommendView = findViewById(R.id.view_recommend);

        // Only the all-index section has an arrow; rotateArrow is called only from the rl3 branch.
        arrowView = findViewById(R.id.iv3);

        abnormalRecycler = findViewById(R.id.rv_abnormal);
        allRecycler = findViewById(R.id.rv_all);

        // Both lists use a layout manager that never scrolls vertically, so the lists themselves
        // do not scroll.
        abnormalRecycler.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                // 禁止滚动
                return false;
            }
        });
        allRecycler.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                // 禁止滚动
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            this.finish();
        } else if (id == R.id.tv_right) {//下载pdf
            // A local request, separate from the detail request field, asks for the report PDF
            // using only the login user id and the serial number.
            PhysicalReportPdfRequest request = new PhysicalReportPdfRequest(this);
            PhysicalExaminationReq params = request.getRequest();
            params.setLoginUserId(UserSession.getUser().id);
            params.setExaminationId(examinationId);//体检流水号
            request.setListener(new PhysicalReportPdfRequest.ResultListener() {

                @Override
                public void onSuccess(Object obj) {
                    dismissLoadingDialog();
                    PhysicalExaminationRes examinationRes = (PhysicalExaminationRes) obj;
                    // A code of 0 with a non-empty pdfUrl opens the PDF screen with the URL,
                    // serial number, phone, ID-card number and userName. A code of 0 with an empty
                    // URL shows a busy toast, and any other code shows the server's message.
                    if (examinationRes.getCode() == 0) {
                        String pdfUrl = examinationRes.getObj().pdfUrl;
                        if (!TextUtils.isEmpty(pdfUrl)){
                            ActivityNavigator.startActivity(VarifyFileDetailsActivityPdf.class,pdfUrl,examinationId,mobile,idcard,userName);
                        }else {
                            ToastUtil2.showToast("服务器繁忙，请稍后再试");
                        }
                    } else {
                        ToastUtil2.showToast(examinationRes.getMsg());
                    }


                }

                @Override
                public void onError(String error) {
                    dismissLoadingDialog();
                    // The error string from the request is shown to the user as is.
                    ToastUtil2.showToast(error);
                }
            });
            request.doRequest();
            showLoadingDialog();
        }
        else if (id == R.id.rl1) {
            //异常指标详解展开/收起
            if (abnormalExpanded) {
                abnormalExpanded = false;
                abnormalRecycler.setVisibility(View.GONE);
            } else {
                abnormalExpanded = true;
                abnormalRecycler.setVisibility(View.VISIBLE);
            }
        } else if (id == R.id.rl3) {//全部指标详解展开/收起
            if (allExpanded) {
                allExpanded = false;
                allRecycler.setVisibility(View.GONE);
                // Called after the visibility change, so rotateArrow sees the new state: GONE
                // plays the collapse rotation and VISIBLE plays the expand one.
                rotateArrow(allRecycler, arrowView);
            } else {
                allExpanded = true;
                allRecycler.setVisibility(View.VISIBLE);
                rotateArrow(allRecycler, arrowView);
            }
        } else if (id == R.id.rl_summarize) {
            // Each of the next four taps needs a loaded response, and a tap before the detail
            // request succeeds is ignored. The overview and advice taps open the same advice
            // screen with different parts of the advices object.
            if (examinationRes!=null) {
                ActivityNavigator.startActivity(PhysicalAdviceActivity.class, examinationRes.getObj().getAdvices().getExminationOverview());
            }
        } else if (id == R.id.rl_advice2) {
            if (examinationRes!=null) {
                ActivityNavigator.startActivity(PhysicalAdviceActivity.class, examinationRes.getObj().getAdvices().getExminationAdvice());
            }
        }  else if (id == R.id.rl_abnormal_decode) {
            if (examinationRes!=null) {
                // Both interpretation taps open the same screen with the same details, serial
                // number and ID-card number; only the second argument differs, "2" here and "3"
                // for the report entry.
                ActivityNavigator.startActivity(PhysicalInterpretationReporActivity.class, examinationRes.getObj(),"2",examinationId,idcard);
            }
        }  else if (id == R.id.rl_report_decode) {
            if (examinationRes!=null) {
                ActivityNavigator.startActivity(PhysicalInterpretationReporActivity.class, examinationRes.getObj(),"3",examinationId,idcard);
            }
        }else {
            super.onClick(v);
        }
    }

    /**
     * 旋转箭头
     *
     * @param view
     * @param arrow
     */
    private void rotateArrow(View view, ImageView arrow) {
        int visibility = view.getVisibility();
        if (visibility == View.VISIBLE) {
            //展开
            RotateAnimation animation = new RotateAnimation(0, 180,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            // Fill-after keeps the arrow at its end angle after the animation ends; without it the
            // arrow would snap back to its layout orientation.
            animation.setFillAfter(true);
            animation.setDuration(200);
            arrow.startAnimation(animation);
        } else if (visibility == View.GONE) {
            //收起
            RotateAnimation animation = new RotateAnimation(180, 0,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setFillAfter(true);
            animation.setDuration(300);
            arrow.startAnimation(animation);
        }
    }

    /**
     * Runs on the main thread whatever thread posted the event, and closes this screen on every
     * BackEvent while it is registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(BackEvent event) {
        finish();
    }

}
