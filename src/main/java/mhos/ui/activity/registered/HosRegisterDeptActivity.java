/*
 * Loads one department's schedule and lets the user pick a time slot and then a number to book.
 * onCreate stores the hospital and department codes from extras arg0 and arg1 in a new
 * RegisterInfo and starts the schedule request, whose success reply fills the header and the slot
 * list. Tapping an open slot stores it and requests that slot's numbers; the 900 reply opens a
 * bottom popup. Choosing a number while logged in passes the filled RegisterInfo to
 * HosRegisterConfirmActivity.
 */
package mhos.ui.activity.registered;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import mhos.R;
import mhos.net.registered.DeptWorkCall;
import mhos.net.registered.NumberCall;
import mhos.net.res.registered.WsResNum;
import mhos.net.res.registered.WsScheme;
import mhos.net.res.registered.YyghYyysVo;
import mhos.ui.bean.RegisterInfo;
import mhos.ui.registered.adapter.SchemeAdapter;

import modulebase.util.image.ImageLoader;
import modulebase.common.util.ActivityNavigator;
import modulebase.common.util.ToastUtil2;
import modulebase.ui.base.TitleBarActivity;
import mhos.ui.popup.registered.NumberSelectPopup;
import modulebase.net.manager.ApiCallback;

public class HosRegisterDeptActivity extends TitleBarActivity implements AdapterView.OnItemClickListener {

    ImageView deptImage;
    TextView deptTypeTv;
    /**
     * 医院名称
     */
    TextView hosNameTv;

    TextView deptNameTv;

    ListView schemeListView;

    TextView goodsTv;


    /**
     * Schedule request for the hospital and department, configured once in onCreate and rerun by
     * onLoadingRetry.
     */
    private DeptWorkCall schemeListRequest;
    //每天的号
    private NumberCall numberCall;
    /**
     * Filled step by step: ids in onCreate, names in bindDeptInfo, scheme on slot tap and resNum
     * on number choice; the same instance is passed to the confirm screen.
     */
    private RegisterInfo registerInfo;
    private SchemeAdapter schemeAdapter;
    /**
     * Created on the first number reply and reused, so its listener is attached only once.
     */
    private NumberSelectPopup numberPopup;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.hos_activity_register_dept,true);
        initTitleBar();
        showBackIcon();
        setBarTextOnly(1, "科室");


        deptImage = (ImageView) findViewById(R.id.dept_iv);
        deptTypeTv = (TextView) findViewById(R.id.dept_type_tv);
        hosNameTv = (TextView) findViewById(R.id.dept_hos_name_tv);

        deptNameTv = (TextView) findViewById(R.id.dept_name_tv);

        schemeListView = (ListView) findViewById(R.id.lv);

        goodsTv = (TextView) findViewById(R.id.dept_goods_tv);

        schemeAdapter = new SchemeAdapter();
        schemeListView.setAdapter(schemeAdapter);
        schemeListView.setOnItemClickListener(this);

        String hos = readStringExtra("arg0");//hospitalCode
        String dept = readStringExtra("arg1");//deptCode
        registerInfo=new RegisterInfo();
        registerInfo.hosId=hos;
        registerInfo.deptId=dept;


        this.schemeListRequest=new DeptWorkCall(this);
        this.schemeListRequest.setHosDept(hos,dept);

        this.numberCall = new NumberCall(this);

        //请求数据
        onLoadingRetry();
    }

    @Override
    protected void onLoadingRetry() {
        // Also the retry hook, so a failed load repeats the same schedule request.
        this.schemeListRequest.doRequest();
    }

    public void bindDeptInfo( YyghYyysVo ws){
        // The type label is fixed; an empty hospital or department name falls back to the
        // placeholder, and the placeholder is also what registerInfo stores.
        deptTypeTv.setText("普通号");
        String hos=ws.yymc;
        if(TextUtils.isEmpty(hos))
            hos="暂无";
        String dep=ws.ksmc;
        if(TextUtils.isEmpty(dep))
            dep="暂无";

        hosNameTv.setText(hos);
        deptNameTv.setText(dep);

        registerInfo.hosName=hos;
        registerInfo.deptName=dep;


        ImageLoader.loadImage(this,"",R.mipmap.hos_dept,deptImage);



        goodsTv.setText("");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        WsScheme scheme= schemeAdapter.getItem(position);

        // Only schstate "0" is bookable; any other state shows a toast and leaves registerInfo
        // unchanged.
        if(!"0".equals(scheme.getSchstate())){
            ToastUtil2.showToast("该时段的号源不可预约");
            return;
        }

        // The scheme is stored before the number request, so the confirm screen receives it
        // together with the number chosen later.
        registerInfo.scheme=scheme;
        String date=scheme.getTime();
        this.numberCall.setNumberParams(scheme.orgid,scheme.schid+"",scheme.ampm);
        showLoadingDialog();
        // The 900 reply's tag argument is later used as the popup date.
        this.numberCall.doRequest(date);
    }


    private void showNumberPopup(List<WsResNum> nums,String date){
        if(numberPopup==null){
            numberPopup=new NumberSelectPopup(this);

            numberPopup.setOnNumberSelectListener(new NumberSelectHandler());
        }

        // The popup is retitled with the slot date and refilled with new numbers on every reply.
        numberPopup.setShiftName(date);
        numberPopup.setData(nums);

        numberPopup.showLocation(Gravity.BOTTOM);
    }


    class NumberSelectHandler implements NumberSelectPopup.NumberSelectListener {
        @Override
        public void onNumberSelected(WsResNum vo) {
            // A logged-out user is sent to login with a toast, and resNum is not stored.
            if(!isLogin){
                ActivityNavigator.startActivity(app.getActivityClass("MAccountLoginActivity"));
                ToastUtil2.showToast("请登录");
                return;
            }

            registerInfo.resNum=vo;
            ActivityNavigator.startActivity(HosRegisterConfirmActivity.class,registerInfo);
        }
    }


    @Override
    public void handleServerMessage(int what, Object data, String error, String tag) {
        switch (what) {
            // 900 carries the number list and the slot date in tag; WHAT_SUCCEED carries the
            // schedule; 901 only dismisses the loading dialog; anything else clears the loading
            // state.
            case 900:
                dismissLoadingDialog();
                showNumberPopup((List<WsResNum>) data,tag);
                break;

            case ApiCallback.WHAT_SUCCEED:
                // The header is bound before the list, and the loading state is hidden last.
                YyghYyysVo ws= (YyghYyysVo) data;
                bindDeptInfo(ws);

                List<WsScheme> schemes= ws.getWsSchemes();
                schemeAdapter.setData(schemes);
                hideLoading();
                break;
            case 901:
                dismissLoadingDialog();
                break;
            default:
                clearLoading();
                break;
        }
        // super always receives an empty tag instead of the server's.
        super.handleServerMessage(what, data, error, "");
    }

}
