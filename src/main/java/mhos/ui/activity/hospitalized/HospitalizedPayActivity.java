/*
 * Lets the user choose a prepayment amount for the stay passed in as "bean" and hands it on to
 * HosPayActivity. payAmount is the value that gets paid. The radio group sets it to a preset, or
 * for the custom option to the parsed text of priceEdit. onTextChangedHook follows typing only
 * while customInput is true, and each change re-renders payPriceTv. On the pay button, onBarClick
 * copies the stay, its attached patient, the hospital number and payAmount into a
 * HospitalizedPayBean. A KeyboardHelper listener scrolls the page to the bottom whenever the
 * keyboard shows.
 */
package mhos.ui.activity.hospitalized;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.library.baseui.util.text.ColorTextUtils;
import com.library.baseui.util.number.NumberUtil;

import mhos.R;
import mhos.net.res.hospitalized.Hzzyxx;
import mhos.ui.activity.pay.HosPayActivity;
import mhos.ui.bean.HospitalizedPayBean;

import modulebase.common.util.ActivityNavigator;
import modulebase.common.util.ToastUtil2;
import modulebase.net.res.pat.IllPatRes;
import modulebase.ui.base.TitleBarActivity;
import modulebase.ui.helper.KeyboardHelper;

/**
 * 住院预缴金缴纳界面
 */
public class HospitalizedPayActivity extends TitleBarActivity implements RadioGroup.OnCheckedChangeListener {

    TextView payPriceTv;
    RadioGroup payRadioGroup;
    RelativeLayout customPriceLayout;
    /**
     * Read when the custom option is chosen and on every text change while it stays chosen.
     */
    EditText priceEdit;
    ScrollView scrollView;

    /**
     * 默认支付1000元
     */
    private double payAmount = 1000;
    /**
     * 自定义输入金额
     */
    private boolean customInput;



    /**
     * Stay from the "bean" extra. The caller must have set its pat, because onBarClick reads the
     * patient's name and ids from it.
     */
    private Hzzyxx inHosInfo;

    /**
     * Hospital number from "arg0", copied into the bean as hosId.
     */
    private String hospitalNo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hos_activity_pay);
        applyDarkStyle();
        showBackIcon();
        setBarTextOnly(1, "\u7f34\u7eb3\u9884\u7f34\u91d1");

        payPriceTv = (TextView) findViewById(R.id.pay_price_tv);
        payRadioGroup = (RadioGroup) findViewById(R.id.pay_rg);
        customPriceLayout = (RelativeLayout) findViewById(R.id.price_custom_rl);
        priceEdit = (EditText) findViewById(R.id.price_et);
        findViewById(R.id.pay_tv).setOnClickListener(this);
        scrollView = (ScrollView) findViewById(R.id.scrollview);

        inHosInfo = (Hzzyxx) readSerializableExtra("bean");
        hospitalNo = readStringExtra("arg0");

        // Runs after the extras are read, because it renders inHosInfo.
        bindPatientInfo();

        payRadioGroup.setOnCheckedChangeListener(this);
        priceEdit.addTextChangedListener(new TextWatcherBridge());
        KeyboardHelper keyboardHelper = new KeyboardHelper();
        keyboardHelper.init(this);
        keyboardHelper.setListener(new PayScrollListener());

        // Shows the default 1000 before any radio button is touched.
        payPriceTv.setText(ColorTextUtils.formatPrice(payAmount));
    }

    /**
     * 用户信息显示
     */
    private void bindPatientInfo() {

        TextView nameTv = (TextView) findViewById(R.id.pat_name_tv);
        TextView medCardTv = (TextView) findViewById(R.id.pat_compatId_tv);
        TextView stateTv = (TextView) findViewById(R.id.inhos_tpye_tv);
        LinearLayout contentLayout = (LinearLayout) findViewById(R.id.pat_content_ll);
        TextView deptTv = (TextView) findViewById(R.id.pat_dept_tv);
        TextView bedTv = (TextView) findViewById(R.id.pat_bed_no_tv);
        TextView inTimeTv = (TextView) findViewById(R.id.pat_intime_tv);
        TextView outTimeTv = (TextView) findViewById(R.id.pat_outtime_tv);

        nameTv.setText(inHosInfo.patientname);
        medCardTv.setText("\u75c5\u6848\u53f7\uff1a" + inHosInfo.medcardno);


        // Unlike the details screen, an unknown state returns early, so dept, bed and time stay
        // empty.
        int state = inHosInfo.getState();
        if (state == 1) {
            stateTv.setText("\u5728\u9662");
            stateTv.setTextColor(Color.parseColor("#F6AD3C"));
            stateTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.hos_bg_yellow));
        } else if (state == 2) {
            stateTv.setText("\u5df2\u51fa\u9662");
            stateTv.setTextColor(Color.parseColor("#1DBEBE"));
            stateTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.hos_bg_green));
        } else {
            stateTv.setText("\u6682\u65e0\u5165\u9662\u4fe1\u606f");
            stateTv.setTextColor(Color.parseColor("#FB3559"));
            stateTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.hos_bg_red));
            contentLayout.setVisibility(View.GONE);
            return;
        }

        deptTv.setText(inHosInfo.deptname);
        bedTv.setText("\u5e8a\u53f7\uff1a"+inHosInfo.getBedid());
        inTimeTv.setText(inHosInfo.getInTime() + "  \u5165\u9662");
        outTimeTv.setText(inHosInfo.getOutTime() + "  \u51fa\u9662");

    }

    @Override
    protected void onBarClick(int res) {
        if (res == R.id.pay_tv) {

            // payAmount is 0 when the custom field is empty or parses to 0. The toast is then
            // shown and nothing opens.
            if (payAmount == 0) {
                ToastUtil2.showToast("\u8bf7\u8f93\u5165\u9884\u7f34\u91d1");
                return;
            }
            //支付订单信息
            IllPatRes pat = inHosInfo.pat;
            HospitalizedPayBean bean = new HospitalizedPayBean();
            bean.inHosNo = inHosInfo.inhospitalrecordnumber;
            bean.bedId = inHosInfo.getBedid();
            bean.medCardNo = inHosInfo.medcardno;
            bean.deptName = inHosInfo.deptname;
            // begintime is copied raw, while bed id and times elsewhere go through getters.
            bean.beginTime = inHosInfo.begintime;
            bean.payAmount = payAmount;
            bean.hosId = hospitalNo;
            bean.patName = pat.commpatName;

            bean.patId = pat.patId;
            bean.id = pat.id;
            bean.patIdCard = pat.commpatIdcard;

            ActivityNavigator.startActivity(HosPayActivity.class, bean);
        }
    }


    /**
     * 自定义输入时，金额随输入变化
     */
    @Override
    protected void onTextChangedHook(CharSequence s, int start, int before, int count) {
        // While a preset is selected, typing does not change the amount.
        if (!customInput) {
            return;
        }
        // For example, typing "2500" sets payAmount to 2500.0 and shows it formatted.
        payAmount = NumberUtil.parseDouble(s.toString(),0);
        payPriceTv.setText(ColorTextUtils.formatPrice(payAmount));
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The ids are checked one after another and at most one matches. The final setText runs
        // for every change.
        if (checkedId == R.id.pay_1000_rb) {
            payAmount = 1000d;
            customInput = false;
            customPriceLayout.setVisibility(View.GONE);
        }
        if (checkedId == R.id.pay_3000_rb) {
            payAmount = 3000d;
            customInput = false;
            customPriceLayout.setVisibility(View.GONE);
        }
        if (checkedId == R.id.pay_5000_rb) {
            payAmount = 5000d;
            customInput = false;
            customPriceLayout.setVisibility(View.GONE);
        }
        if (checkedId == R.id.pay_custom_rb) {
            customInput = true;
            customPriceLayout.setVisibility(View.VISIBLE);
            // Re-reads text left in the field, so returning to the custom option restores the
            // amount typed before. For example, "800" gives 800 again.
            payAmount = NumberUtil.parseDouble(priceEdit.getText().toString(), 0);
            scrollView.fullScroll(ScrollView.FOCUS_DOWN);//让滚动条移到最下边。
        }
        payPriceTv.setText(ColorTextUtils.formatPrice(payAmount));
    }

    class PayScrollListener implements KeyboardHelper.KeyboardListener{

        @Override
        public void onChanged(boolean isShowKeyboard, int height) {
            // When the keyboard closes, the scroll position stays where it is.
            if (!isShowKeyboard) {//键盘关闭不移动
                return;
            }
            scrollView.fullScroll(ScrollView.FOCUS_DOWN);//让滚动条移到最下边。
        }
    }
}
