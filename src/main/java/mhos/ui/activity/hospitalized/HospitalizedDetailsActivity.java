/*
 * Shows one hospital stay of a patient whose data comes in through intent extras. onCreate binds
 * the views, reads the patient, hospital number and title, then starts a HospitalizedLoader
 * request whose reply arrives in handleServerMessage. When the reply has code 900, the first
 * record of the returned list becomes inHosInfo and is drawn by fillCharges and fillPatInfo. The
 * same two methods redraw the screen when a PayEvent of type 2 arrives. onBarClick opens the
 * follow-up screens with inHosInfo, so most taps need a successful load first. EventBus
 * registration in onCreate is paired with unregistration in onDestroy.
 */
package mhos.ui.activity.hospitalized;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import mhos.R;
import mhos.net.manager.hospitalized.HospitalizedLoader;
import mhos.net.res.hospitalized.Hzzyxx;
import mhos.ui.event.PayEvent;

import modulebase.common.util.ActivityNavigator;
import modulebase.common.util.ToastUtil2;
import modulebase.net.res.pat.IllPatRes;
import modulebase.ui.base.TitleBarActivity;

import com.library.baseui.util.number.NumberUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 住院详情：缴纳预缴金，交费记录，更多住院记录<br/>
 * 账户余额暂时显示 --
 */
public class HospitalizedDetailsActivity extends TitleBarActivity {
    /**
     * patientName is set by fillPatInfo and passed to MoreHosRecordActivity. hospitalNo comes from
     * the "arg0" extra and is passed to the loader and to every screen opened from here.
     */
    private String patientName, hospitalNo;
    /**
     * Patient read from the "bean" extra. Its id card type and number key the loader, and it is
     * attached to inHosInfo before the pay screens open.
     */
    private IllPatRes pat;

    /**
     * 总费用，预缴金总额，余额
     */
    TextView chargeTotalTv, prepayTotalTv,balanceTv;


    /**
     * 病人姓名，住院状态，病案号
     */
    private TextView patNameTv, stateTv, medCardTv;
    /**
     * 基本信息
     */
    private LinearLayout contentLayout;
    /**
     * Stay details that fillPatInfo fills on every redraw, even when the block around them is
     * hidden.
     */
    private TextView deptTv, bedTv, inTimeTv, outTimeTv;
    /**
     * 日清单/离院查询
     */
    private View dailyListView, checkOutView;

    /**
     * 总的预缴金（分）
     */
    private long payedTotal;
    /**
     * 病案号，传递给更多住院记录
     */
    private String  medCardNo;
    /**
     * 是否在院
     */
    private boolean inHospital;

    /**
     * Created once in onCreate. onLoadingRetry reruns it with the same patient settings.
     */
    private HospitalizedLoader request;
    /**
     * Record currently on screen. It is null until the first 900 reply and is replaced when a type
     * 2 PayEvent arrives.
     */
    private Hzzyxx inHosInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.hos_activity_details1, true);

        applyDarkStyle();
        showBackIcon();

        chargeTotalTv = (TextView) findViewById(R.id.charge_total_tv);
        prepayTotalTv = (TextView) findViewById(R.id.charge_total_prepay_tv);
        balanceTv=(TextView) findViewById(R.id.charge_total_balance_tv);
        patNameTv = (TextView) findViewById(R.id.pat_name_tv);
        medCardTv = (TextView) findViewById(R.id.pat_compatId_tv);
        stateTv = (TextView) findViewById(R.id.inhos_tpye_tv);
        contentLayout = (LinearLayout) findViewById(R.id.pat_content_ll);
        deptTv = (TextView) findViewById(R.id.pat_dept_tv);
        bedTv = (TextView) findViewById(R.id.pat_bed_no_tv);
        inTimeTv = (TextView) findViewById(R.id.pat_intime_tv);
        outTimeTv = (TextView) findViewById(R.id.pat_outtime_tv);

        findViewById(R.id.hospitalized_pay_tv).setOnClickListener(this);//立即交费
        findViewById(R.id.pat_pay_record_tv).setOnClickListener(this);//所有交费记录
        findViewById(R.id.more_hosrecord_tv).setOnClickListener(this);//更多住院记录


        //住院三步
        dailyListView = findViewById(R.id.daily_list_rl);
        dailyListView.setOnClickListener(this);
        findViewById(R.id.hos_book_rl).setOnClickListener(this);
        findViewById(R.id.follow_check_rl).setOnClickListener(this);

        //离院查询
        checkOutView = findViewById(R.id.rl_check_out);
        checkOutView.setOnClickListener(this);

        //初始化
        pat = (IllPatRes) readSerializableExtra("bean");
        hospitalNo = readStringExtra("arg0");
        setBarTextOnly(1, readStringExtra("arg1"));

        //加载参数
        request = new HospitalizedLoader(this);
        // Requires the "bean" extra, because pat's fields are read here to set the query.
        request.setPatient(hospitalNo, pat.commpatIdcardType, pat.commpatIdcard);
        // Loading starts at once. Its result comes back through handleServerMessage.
        onLoadingRetry();

        // Registration lets onBack receive PayEvents, such as the one MoreHosRecordActivity posts
        // when a record is chosen.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onLoadingRetry() {
        request.doRequest();
    }

    @Override
    protected void onBarClick(int res) {
        if (res == R.id.more_hosrecord_tv) { //更多住院记录
            // The last argument joins the record number and the admission time into one string.
            // MoreHosRecordActivity reads it as "arg3" and hands it to its adapter as the selected
            // key.
            ActivityNavigator.startActivity(MoreHosRecordActivity.class, pat, hospitalNo, medCardNo, patientName,inHosInfo.inhospitalrecordnumber+inHosInfo.getInTime());
        } else if (res == R.id.daily_list_rl) { //住院日清单
            ActivityNavigator.startActivity(HospitalizedDayDetailsActivity.class, inHosInfo, pat.commpatIdcard, hospitalNo);
        } else if (res == R.id.rl_check_out) { //离院查询
            ActivityNavigator.startActivity(HospitalizedCheckOutDetailsActivity.class,inHosInfo, pat.commpatIdcard, hospitalNo);
        }else if(res==R.id.hos_book_rl){ //住院预约
            // The booking row and the follow-check row only show the loading dialog. No screen is
            // opened.
            showLoadingDialog();
        }else if(res==R.id.follow_check_rl){
            showLoadingDialog();
        }else if (res == R.id.hospitalized_pay_tv) {
            //缴纳预缴金，仅限在院
            if(!inHospital){
                ToastUtil2.showToast("\u53ea\u6709\u5728\u9662\u7684\u4f4f\u9662\u8bb0\u5f55\uff0c\u624d\u80fd\u9884\u7f34\u91d1\u7f34\u7eb3");
                return;
            }
            // HospitalizedPayActivity reads the patient's name and ids from inHosInfo.pat, so pat
            // is attached before navigating.
            inHosInfo.pat=pat;
            ActivityNavigator.startActivity(HospitalizedPayActivity.class, inHosInfo, hospitalNo);//缴纳预缴金
        } else if (res == R.id.pat_pay_record_tv) {
            //预缴金缴纳记录
            inHosInfo.pat=pat;
            // HospitalizedPayRecordActivity reads pat.commpatIdcard from this record, so it also
            // needs pat set here.
            ActivityNavigator.startActivity(HospitalizedPayRecordActivity.class,inHosInfo,hospitalNo);
        }
    }

    /**
     * 填充 金额数据
     */
    private void fillCharges(Hzzyxx item){
        //总费用
        double money=NumberUtil.parseDouble(item.totalamount,0);
        String total=String.valueOf(money);
        if(money==0){
            total="--";
        }
        chargeTotalTv.setText(buildAmountText(total,"\u603b\u8d39\u7528(\u5143)"));

        //预缴金
        payedTotal=Math.round(NumberUtil.parseDouble(item.payamount,0)*100);
        prepayTotalTv.setText(buildAmountText(payedTotal/100d+"", "\u9884\u7f34\u91d1\u603b\u989d(\u5143)"));

        //余额
        balanceTv.setText(buildAmountText("--","\u9884\u7f34\u91d1\u4f59\u989d(\u5143)"));
    }
    /**
     * 填充基本信息，数据保存
     */
    private void fillPatInfo(Hzzyxx item){
        //患者姓名
        patientName=item.patientname;
        patNameTv.setText(patientName);
        medCardNo=item.medcardno;
        medCardTv.setText("\u75c5\u6848\u53f7\uff1a"+item.medcardno);

        //基本信息(住院数据显示)
        contentLayout.setVisibility(View.VISIBLE);

        int state=item.getState();
        // Reset before the branch, so switching from an in-hospital record to another record takes
        // away the right to pay.
        inHospital=false;
        if(state==1){
            stateTv.setText("\u5728\u9662");
            stateTv.setTextColor(Color.parseColor("#F6AD3C"));
            stateTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.hos_bg_yellow));
            inHospital=true;
            //离院查询隐藏
            checkOutView.setVisibility(View.GONE);
            // State 1 shows the daily list and hides the checkout row, and state 2 does the
            // reverse. Any other state hides the whole info block but leaves both rows as they
            // were.
            dailyListView.setVisibility(View.VISIBLE);
        }else if(state==2){
            //已出院，没有了日清单
            stateTv.setText("\u5df2\u51fa\u9662");
            stateTv.setTextColor(Color.parseColor("#1DBEBE"));
            stateTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.hos_bg_green));
            checkOutView.setVisibility(View.VISIBLE);
            dailyListView.setVisibility(View.GONE);
        }else{
            stateTv.setText("\u6682\u65e0\u5165\u9662\u4fe1\u606f");
            stateTv.setTextColor(Color.parseColor("#FB3559"));
            stateTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.hos_bg_red));
            contentLayout.setVisibility(View.GONE);
        }

        // These fields are filled even when contentLayout was hidden above.
        deptTv.setText(item.deptname);
        bedTv.setText(item.getBedid()+"\u5e8a");
        inTimeTv.setText(item.getInTime()+"  \u5165\u9662");
        outTimeTv.setText(item.getOutTime()+"  \u51fa\u9662");
    }
    private static Spanned buildAmountText(String top,String bottom){
        // Renders the value on one line in dark grey and the label under it in a lighter colour.
        return Html.fromHtml("<html><body><font color=#333333>"+ top+"</font><br/><font color=#9FB7C5>"+bottom+"</font></body></html>");
    }

    @Override
    public void handleServerMessage(int what,Object result, String msg, String tag) {

        if(what==900){
            // A 900 reply carries a list of records. Only the first is shown, and a null or empty
            // list shows the empty state instead.
            List<Hzzyxx> items = (List<Hzzyxx>) result;
            if(items==null||items.size()==0){
                //没有住院记录
                showEmpty(true, true);
            }else{
                inHosInfo=items.get(0);
                fillCharges(inHosInfo);
                fillPatInfo(inHosInfo);
                hideLoading();
            }
        }else{
            // Any other code clears the loading view and keeps the current contents.
            clearLoading();
        }

        // The tag is passed on as an empty string rather than the received value.
        super.handleServerMessage(what,result, msg, "");
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(PayEvent event){
        // Events whose isTarget check fails for this class's name are ignored.
        if(!event.isTarget(getClass().getName())){
            return;
        }
        int eventType=event.type;
        if(eventType==1){
            //缴纳成功，累加预缴金
            payedTotal+=Math.round(event.amount*100);
            prepayTotalTv.setText(buildAmountText(payedTotal/100d+"", "\u5171\u4ea4\u9884\u7f34\u91d1"));
            balanceTv.setText(buildAmountText("--", "\u9884\u7f34\u91d1\u4f59\u989d"));
        }else if(eventType==2){
            //切换住院记录
            inHosInfo=event.hosInfo;
            fillCharges(inHosInfo);
            fillPatInfo(inHosInfo);
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate, so no events reach the activity after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
