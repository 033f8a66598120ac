/*
 * Builds the account ("mine") screen and sends each row tap to its own screen or action. It also
 * starts several requests; their results come back either to handleResult or to a listener on the
 * request. onContentReady fills the header from the app's cached user, refreshes the unread badges
 * and asks the server whether the user is a health member. It runs again on user-change, BackEvent
 * and AccountPageBase events. Hotline, logout and cache clearing share one HintDialog, and
 * onAction uses pendingAction to pick what its confirm does. A HomeConfig taken from a user-info
 * result is posted on the EventBus and received here to show or hide the bank entry.
 */
package maccount.ui.mine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import maccount.R;
import maccount.net.account.LogoutRequest;
import maccount.net.account.UserInfoRequest;
import maccount.net.bank.BankUrlRequest;
import maccount.net.res.construction_bank.BankUrlRes;
import maccount.net.res.user.HomeConfig;
import maccount.net.res.user.UserPatDTO;
import maccount.ui.activity.account.MAccountAccountActivity;
import maccount.ui.activity.help.HelpActivity;
import maccount.ui.image.AccountPageBase;

import modulebase.db.message.MessageCount;
import modulebase.db.message.MessageCountManager;
import modulebase.util.image.ImageLoader;
import modulebase.common.util.ActivityNavigator;
import modulebase.common.utils.AppInfo;
import com.library.baseui.util.date.DateUtil;
import modulebase.common.utils.FileUtils;
import modulebase.util.common.GenderUtil;
import modulebase.common.util.ToastUtil2;
import modulebase.net.app.AppUpdateRequest;
import modulebase.net.check.CheckHealthMemberRequest;
import modulebase.net.code.CommentRequester;
import modulebase.net.res.check.CheckIsVipRes;
import modulebase.net.res.pat.UserPat;
import modulebase.ui.activity.CertificationActivity;
import modulebase.ui.base2.BaseLoadingPage;
import modulebase.ui.event.BackEvent;
import modulebase.ui.event.RefreshEvent;
import modulebase.ui.event.UserChangeEvent;
import modulebase.ui.dialog.HintDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.library.baseui.util.other.IdCardUtil;

/**
 * The page is the click listener for every row and the listener for the shared dialog. It is also
 * passed as owner to LogoutRequest, CommentRequester, BankUrlRequest and UserInfoRequest.
 */
public class MinePage extends BaseLoadingPage implements View.OnClickListener {

    private ImageView headImage;
    private TextView userNameView,userInfoView,versionView,invitationCodeView;
    /**
     * Snapshot of app.getUserPat(), taken in onContentReady. It stays null until a user is
     * present, so the long-press copy checks it first.
     */
    private UserPat user;
    /**
     * Created by the first of logout, cache clearing or hotline that needs it, then reused. Its
     * message, buttons and listener are rewritten on every show.
     */
    private HintDialog dialog;
    private LogoutRequest logoutRequest;
    private CommentRequester callHelperRequest;
    /**
     * Null until result 6200 arrives. After an empty reply it holds the marker "nothing", which is
     * not empty, so later taps skip the request and go straight to callHelper's "not opened"
     * toast.
     */
    private String hotlinePhone;
    private BankUrlRequest bankRequest;
    /**
     * Unread badges, filled by onBack(RefreshEvent) and hidden when the count is zero or no one is
     * logged in.
     */
    TextView consultCountView,plusCountView;
    private TextView constructionBankView;
    /**
     * URL from the last successful bank request; it is passed on to the bank screen.
     */
    private String bankUrl;
    /**
     * The context cast in the constructor, used to start the app-market intent and to show its
     * failure toast.
     */
    public Activity activity;
    /**
     * Selects what the shared dialog's confirm does in onAction: 1 dials the hotline, 2 goes
     * to logout (sent, then MainActivity on 30012), 666 clears the cache; -1 means nothing is pending. It must be
     * set before each show, because the last value set decides the action.
     */
    public int pendingAction = -1;
    private View teamView, teamRow;
    private View vipQuestionView;

    private View vipView;
    /**
     * Set only when a health-member check returns code 0 with a non-null obj. Otherwise the
     * previous value stays, and it stays null if no such reply has arrived; in that case the VIP
     * question screen opens without an id.
     */
    private CheckIsVipRes.CheckIsVipObj2 vipInfo;

    public MinePage(Context context) {
        super(context);
        // The context must be an Activity, or this cast throws ClassCastException.
        activity = (Activity) context;
    }

    @Override
    public void onProgress(int what, String url, String path, long total, long current) {
    }

    @Override
    protected void initContent() {
        // The layout must be inflated first, because every findViewById below looks up views
        // inside it.
        setContentLayout(R.layout.maccount_page_mine);
        teamRow = findViewById(R.id.rl_team);
        teamRow.setOnClickListener(this);
        teamView = findViewById(R.id.view_team);

        headImage= (ImageView) findViewById(R.id.user_head_iv);
        userNameView =(TextView)findViewById(R.id.user_name_tv);
        userInfoView =(TextView) findViewById(R.id.user_info_tv);
        versionView =(TextView) findViewById(R.id.version_tv);
        invitationCodeView = (TextView)findViewById(R.id.tv_invitation_code);

        findViewById(R.id.rl_certification).setOnClickListener(this);
        findViewById(R.id.user_rl).setOnClickListener(this);
        findViewById(R.id.mine_report_rl).setOnClickListener(this);
        findViewById(R.id.my_registration_tv).setOnClickListener(this);
        findViewById(R.id.my_consult_tv).setOnClickListener(this);
        findViewById(R.id.my_net_outpatient_tv).setOnClickListener(this);
        findViewById(R.id.my_recipe_tv).setOnClickListener(this);
        findViewById(R.id.my_integral_tv).setOnClickListener(this);
        findViewById(R.id.my_discount_tv).setOnClickListener(this);

        vipQuestionView = findViewById(R.id.rl_vip_question);
        vipQuestionView.setOnClickListener(this);

        vipView = findViewById(R.id.view_vip);

        constructionBankView = (TextView) findViewById(R.id.tv_construction_bank1);
        constructionBankView.setOnClickListener(this);
        findViewById(R.id.pats_rl).setOnClickListener(this);
        findViewById(R.id.health_record_rl).setOnClickListener(this);
        findViewById(R.id.my_plus_rl).setOnClickListener(this);
        findViewById(R.id.pay_record_rl).setOnClickListener(this);
        findViewById(R.id.about_account_rl).setOnClickListener(this);
        findViewById(R.id.check_version_rl).setOnClickListener(this);
        findViewById(R.id.app_about_rl).setOnClickListener(this);
        findViewById(R.id.call_helper_rl).setOnClickListener(this);
        findViewById(R.id.out_login_tv).setOnClickListener(this);
        findViewById(R.id.mine_sign_rl).setOnClickListener(this);
        findViewById(R.id.rl_clear).setOnClickListener(this);
        findViewById(R.id.rl_judge).setOnClickListener(this);
        findViewById(R.id.rl_support_order).setOnClickListener(this);

        findViewById(R.id.mine_referral_rl).setOnClickListener(this);
        findViewById(R.id.rl_advice).setOnClickListener(this);

        findViewById(R.id.my_drugs_tv).setOnClickListener(this);
        findViewById(R.id.rl_nurse).setOnClickListener(this);
        findViewById(R.id.pats_drug_order_list).setOnClickListener(this);
        findViewById(R.id.rl_physical).setOnClickListener(this);
        findViewById(R.id.share_rl).setOnClickListener(this);
        findViewById(R.id.invitation_rl).setOnClickListener(this);
        invitationCodeView.setOnClickListener(this);
        plusCountView=(TextView) findViewById(R.id.plus_size_tv);
        consultCountView=(TextView) findViewById(R.id.consult_size_tv);

        // Each request is built with this page as owner so its results reach handleResult. Both
        // requests are kept and reused for every logout or hotline fetch.
        logoutRequest = new LogoutRequest(this);
        callHelperRequest = new CommentRequester(this);
        // Registration is what lets the @Subscribe onBack handlers below receive posted events.
        EventBus.getDefault().register(this);

        // 注册邀请码的长按点击事件,以使复制进剪切板
        invitationCodeView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so the normal click, which opens the
                // invitation screen, does not also fire; with no user nothing is copied.
                if (user == null) return true;
                ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(user.getInvitationCode()); // 将对应邀请码赋值
                ToastUtil2.showToast("复制成功");
                return true;
            }
        });
    }

    @Override
    public void buildContent() {
        // Building the content is the same as filling it from the current user.
        onContentReady();
    }

    @Override
    public void onContentReady() {
        // The user is re-read on every call. If no one is logged in the method returns and the
        // views keep their previous contents.
        user=app.getUserPat();
        if (user ==null) return ;
        // Guards a call that arrives before initContent has bound the views.
        if ( userNameView ==null) return;

        ImageLoader.loadImage(app,user.patAvatar, GenderUtil.getDefaultAvatar( user.patGender),headImage);
        userNameView.setText(user.patName);
        // Shows the first element of getUserInfo(), two spaces, then the age that IdCardUtil
        // derives from the ID number, followed by "岁".
        userInfoView.setText( user.getUserInfo()[0]+"  "+ IdCardUtil.getAge(user.patIdcard) +"岁");
        versionView.setText("v "+ AppInfo.getInstance().getVersionName());

        // A type-0 RefreshEvent aimed at this class is passed straight to the handler, so the
        // badges refresh now without going through the bus.
        RefreshEvent event = new RefreshEvent();
        event.type= 0;
        event.setClsName(MinePage.class);
        onBack(event);

        // 设置邀请码
        String invitationCode = user.getInvitationCode();
        // An empty code leaves whatever text the view already had.
        if (!TextUtils.isEmpty(invitationCode)) {
            invitationCodeView.setText(invitationCode+"   (长按复制)");
        }

        // 检测是否是VIP会员
        CheckHealthMemberRequest healthMemberRequest = new CheckHealthMemberRequest(this);
        healthMemberRequest.getRequest().loginUserId = app.getUserPat().id;
        healthMemberRequest.setListener(new CheckHealthMemberRequest.CheckHealthMemberListener() {
            @Override
            public void onSuccess(Object result) {
                CheckIsVipRes res = (CheckIsVipRes) result;

                // Code 0 means success. Only isHealthMember equal to "1" shows both VIP views; any
                // other value, or a null obj, hides them.
                if (res.code == 0) {
                    CheckIsVipRes.CheckIsVipObj obj = res.obj;
                    if(obj!=null) {
                        vipInfo = obj.healthMemberVo;
                    }
                    if (obj != null && TextUtils.equals("1", obj.isHealthMember)) {
                        vipQuestionView.setVisibility(View.VISIBLE);
                        vipView.setVisibility(View.VISIBLE);
                    }else{
                        vipQuestionView.setVisibility(View.GONE);
                        vipView.setVisibility(View.GONE);
                    }
                }else{
                    // On a non-zero code the server message is shown and the VIP views keep their
                    // current visibility.
                    ToastUtil2.showToast(res.msg);
                }

            }

            @Override
            public void onError(String message) {
                ToastUtil2.showToast(message);
            }
        });
        // Runs in the background with no loading indicator; the listener above applies the answer
        // whenever it arrives.
        healthMemberRequest.doRequest();

        //判定是否主管
        if (user != null && user.postStationAdmin) {
            // The team entry and its view are shown only for users flagged postStationAdmin.
            teamRow.setVisibility(View.VISIBLE);
            teamView.setVisibility(View.VISIBLE);
        } else {
            teamRow.setVisibility(View.GONE);
            teamView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Picks the action by view id; an id with no branch does nothing.
        int id = v.getId();
        if( id== R.id.tv_construction_bank1){
            // The bank prompt uses its own AlertDialog rather than the shared HintDialog, so
            // pendingAction is not touched.
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
            alertDialogBuilder.setMessage("您将进入建行服务由中国建设银行提供。");
            alertDialogBuilder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    startConstructionBank();
                }
            });
            alertDialogBuilder.setNegativeButton("否", null);
            alertDialogBuilder.show();
        }
        else if( id==R.id.rl_team) {
            ActivityNavigator.startActivity(app.getActivityClass("TeamMainActivity2"));
        } else if(id==R.id.rl_vip_question){
            if (vipInfo != null) {
                // The VIP record id goes to the screen as its single string argument.
                ActivityNavigator.startActivity(app.getActivityClass("HealthQuestionVipActivity"),new String[]{vipInfo.id+""});
            }else{
                ActivityNavigator.startActivity(app.getActivityClass("HealthQuestionVipActivity"));
            }
        }else if( id==R.id.rl_certification) {
            ActivityNavigator.startActivity(CertificationActivity.class, new String[]{"subject"});
        } else if (id == R.id.my_integral_tv) {
            ActivityNavigator.startActivity(app.getActivityClass("MMineIntegralActivity"));
        } else if (id == R.id.my_discount_tv) {
            ActivityNavigator.startActivity(app.getActivityClass("MMineDiscountsActivity"));
        } else if (id == R.id.my_drugs_tv) {
            ActivityNavigator.startActivity(app.getActivityClass("DrugPresActivity"));
        } else if (id ==R.id.mine_report_rl){
            ActivityNavigator.startActivity(app.getActivityClass("HospitaliPatQueryActivity"),new String[]{3+""});
        }else if( id==R.id.user_rl) {
            ActivityNavigator.startActivity(app.getActivityClass("MAccountUserDataActivity"));
        }else if (id ==R.id.my_registration_tv){
            ActivityNavigator.startActivity(app.getActivityClass("RegisteredOrderActivity"));
        }else  if( id ==R.id.my_consult_tv){
            ActivityNavigator.startActivity(app.getActivityClass("MDocQueryActivity"),new String[]{2+""});
        }else if (id ==R.id.my_net_outpatient_tv){
            ActivityNavigator.startActivity(app.getActivityClass("MRoomOrderActivity"));
        }else if(id ==R.id.my_recipe_tv){
            ActivityNavigator.startActivity(app.getActivityClass("PrescriptionPatActivity"));
        }else  if( id==R.id.pats_rl) {
            ActivityNavigator.startActivity(app.getActivityClass("CardsActivity"));
        }else if( id==R.id.health_record_rl) {
            ActivityNavigator.startActivity(app.getActivityClass("MMineRecordsActivity"));
        }else if( id==R.id.mine_referral_rl) {
            ActivityNavigator.startActivity(app.getActivityClass("MHosReferralListActivity"));
        }
        else if( id==R.id.my_plus_rl) {
            ActivityNavigator.startActivity(app.getActivityClass("MMinePlusActivity"));
        }else if(id==R.id.mine_sign_rl){
            ActivityNavigator.startActivity(app.getActivityClass("MServiceContractListActivity"));
        }else if( id==R.id.pay_record_rl) {

            ActivityNavigator.startActivity(app.getActivityClass("MMinePayRecordActivity"));
        }else if(id ==R.id.about_account_rl) {
            ActivityNavigator.startActivity(MAccountAccountActivity.class);
        }else if(id==R.id.check_version_rl){
            AppUpdateRequest.getInstance().setActivity( (Activity) context)
                    .setUpdateMode(2)
                    .doRequest();
        }else if( id ==R.id.app_about_rl){
            ActivityNavigator.startActivity(HelpActivity.class,new String[]{"1"});
        }else if( id ==R.id.call_helper_rl){
            // The first tap fetches the hotline behind a loading view, and case 6200 in
            // handleResult continues. Once a value or the "nothing" marker is cached, no request
            // is sent.
            if ( TextUtils.isEmpty(hotlinePhone)) {
                showLoading2();
                callHelperRequest.setHotlineKey();
                callHelperRequest.doRequest();
            }else {
                callHelper();
            }
        }else if(id ==R.id.out_login_tv){
            if ( dialog ==null) dialog = new HintDialog(context);
            // Set before show so that onAction treats the confirm as logout.
            pendingAction = 2;
            dialog.setLeftRightText("取消","退出");
            dialog.setMessage("确定退出登录");
            dialog.setMessageGravity( Gravity.CENTER);
            dialog.setLeftRightColors(0xff999999,0xffFF4859);
            dialog.setListener( this);
            dialog.show();
        }else if(id ==R.id.rl_support_order) {
            ActivityNavigator.startActivity(app.getActivityClass("SupportOrderListActivity"));
        }else if(id==R.id.rl_nurse){
            ActivityNavigator.startActivity(app.getActivityClass("NurseOrderActivityDemind2"));
        }else if(id==R.id.share_rl){
            ActivityNavigator.startActivity(app.getActivityClass("ShareAppActivity"));
        } else if ( id == R.id.invitation_rl || id == R.id.tv_invitation_code) {
             ActivityNavigator.startActivity(app.getActivityClass("InvitationPersonDesActivity"));
        }else if(id==R.id.pats_drug_order_list){ // 流转配药订单
            ActivityNavigator.startActivity(app.getActivityClass("DrugOrderListActivity"));
        }else if(id==R.id.rl_physical){    // 流转体检订单
            ActivityNavigator.startActivity(app.getActivityClass("PhysicalOrderListActivity"));
        }else if(id==R.id.rl_advice){
            ActivityNavigator.startActivity(app.getActivityClass("AdviceListActivity"));
        }else if(id==R.id.rl_judge){
            // Opens the store page for this app's package. If no app can handle the market URI,
            // the exception is caught and a toast is shown instead.
            try {
                //用于根据包名 跳转到发布的应用页面
                Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW , uri);
                // NEW_TASK lets the store open as a separate task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            }catch(Exception e) {
                Toast.makeText(activity, "您的手机没有安装Android应用市场", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }else if(id==R.id.rl_clear){
            if ( dialog ==null) dialog = new HintDialog(context);
            // Set before show so that onAction treats the confirm as cache clearing.
            pendingAction = 666;
            dialog.setLeftRightText("取消","确定");
            dialog.setMessage("确定清理缓存？");
            dialog.setMessageGravity( Gravity.CENTER);
            dialog.setLeftRightColors(0xff999999,0xffFF4859);
            dialog.setListener( this);
            dialog.show();
        }
    }

    /**
     * 跳转到建行页面
     */
    private void startConstructionBank() {
        // Created once and reused; each call replaces the callback with a new one.
        if (null == bankRequest) {
            bankRequest = new BankUrlRequest(this);
        }
        UserPat pat = app.getUserPat();
        // With no user the method returns before any loading view is shown.
        if (pat == null) return;
        bankRequest.getRequest().setLoginUserId(pat.id);
        bankRequest.setCallback(new BankUrlRequest.BankUrlCallback() {

            @Override
            public void onSuccess(Object result) {
                hideLoading2();
                BankUrlRes res = (BankUrlRes) result;
                if (res.getCode() == 0) {
                    // 获取建行地址
                    bankUrl = res.getObj();
                    // The URL goes as a single string argument. "" + bankUrl turns a null URL into
                    // the text "null".
                    ActivityNavigator.startActivity(app.getActivityClass("CCBMainActivity"), new String[]{"" + bankUrl});
                } else {
                    ToastUtil2.showToast(res.getMsg());
                }
            }

            @Override
            public void onError(String message) {
                hideLoading2();
                ToastUtil2.showToast(message);
            }
        });
        bankRequest.doRequest();
        // The loading view is shown after the request starts; both callbacks hide it.
        showLoading2();
    }

    private void callHelper() {
        // Covers both an empty value and the "nothing" marker cached in handleResult.
        if ( TextUtils.isEmpty(hotlinePhone)||hotlinePhone.equals("nothing")) {
            ToastUtil2.showToast("抱歉，暂未开通");
            return;
        }
        if ( dialog ==null) dialog = new HintDialog(context);
        // Set before show so that onAction dials hotlinePhone on confirm.
        pendingAction = 1;
        dialog.setMessage("拨打客服电话\n\n"+ hotlinePhone);
        dialog.setLeftRightText("取消","拨打");

        dialog.setMessageGravity(Gravity.CENTER);
        dialog.setListener( this);
        dialog.show();
    }

    @Override
    public void onAction(int id, int cmd, String... dialogData) {
        // Only cmd 2 triggers an action, and pendingAction picks which one; other commands do
        // nothing. pendingAction is not reset here, so it keeps its value until the next dialog
        // sets it.
        if( pendingAction ==1&&cmd ==2){
            ActivityNavigator.callPhone(hotlinePhone);
        }else if( pendingAction ==2&&cmd ==2){
            // 先通知后台退出（令牌作废），30012 回来后再到 MainActivity 退出登录
            showLoading2();
            // The server is told first; case 30012 in handleResult then opens MainActivity with
            // "1", while 30013 only hides the loading view.
            logoutRequest.doRequest();
        }else if ( pendingAction == 666 && cmd == 2) {
            FileUtils.clearCache();
            ToastUtil2.showToast("清理完毕");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack( RefreshEvent event){
        // Ignores refresh events aimed at other pages.
        if( !event.isTarget(this)) return;
        if ( !isLoggedIn()) {
            consultCountView.setVisibility(View.GONE);
            plusCountView.setVisibility(View.GONE);
            return;
        }
        // Only type 0 reads the stored counts. For example, a consult count of 3 shows "3", and a
        // count of 0 hides the badge.
        if ( event.type ==0){
            MessageCount bean= MessageCountManager.getMessageCount();

            int consultCount = bean.getConsultCount();
            consultCountView.setText( String.valueOf( consultCount));
            consultCountView.setVisibility(consultCount ==0?View.GONE:View.VISIBLE);

            int plusCount = bean.getPlusCount();
            plusCountView.setText(String.valueOf(plusCount));
            plusCountView.setVisibility(plusCount ==0?View.GONE:View.VISIBLE);
        }
    }

    @Override
    public void handleResult(int id, Object result, String msg, String extra) {
        // Each handled case does its own work, and then every id, handled or not, goes on to
        // super.handleResult.
        switch (id){
            case 30012:
                hideLoading2();
                ActivityNavigator.startActivity(app.getActivityClass("MainActivity"), new String[]{"1"});
                break;
            case 30013:
                hideLoading2();
                break;
            case 6200:
                hideLoading2();
                // The result is cast to a String. An empty reply is replaced by "nothing", so
                // later taps show the toast without asking again.
                hotlinePhone = (String)result;
                if ( TextUtils.isEmpty(hotlinePhone)) {
                    hotlinePhone = "nothing";
                    ToastUtil2.showToast("抱歉，暂未开通");
                }else callHelper();
                break;
            case 10203:
                // The config from the user-info result is posted on the bus and comes back to
                // onBack(HomeConfig) here, as well as to any other subscriber.
                HomeConfig config = ((UserPatDTO) result).config;
                EventBus.getDefault().post(config);
                break;
            case 6301:
                hideLoading2();
                break;
        }
        super.handleResult(id, result, msg, extra);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack( HomeConfig config) {
        if(config==null) return;

        // "1" shows the bank entry and makes it clickable again. "0" makes it INVISIBLE, so it
        // still takes its space. Any other value leaves it unchanged.
        if(TextUtils.equals("1",config.ccbSwitch)){
            constructionBankView.setVisibility( View.VISIBLE);
            constructionBankView.setClickable( true);
            constructionBankView.setOnClickListener(this);
        }else  if(TextUtils.equals("0",config.ccbSwitch)){
            constructionBankView.setVisibility(View.INVISIBLE);
            constructionBankView.setClickable(false);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack( BackEvent event) {
        if ( !event.isTarget( getClass().getName())) return;
        // Types 8 and 10 both reload the page; case 8 falls through to 10, and every other type is
        // ignored.
        switch (event.type){
            case 8:
                case 10:
                onContentReady();
                break;
        }
    }




    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(AccountPageBase event) {
        // Reloads only for events aimed at this class name.
        if (!event.isTarget(this.getClass().getName()))
            return;
        onContentReady();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(UserChangeEvent event) {
        // There is no target check, so every user change reloads the page.
        onContentReady();
    }


    /**
     * Redraws from the cached user first, then requests fresh user info; its result arrives later
     * through handleResult.
     */
    public void reloadAll() {
        buildContent();
        // A fresh request is created on each call; its UserPatDTO result arrives as id 10203 only
        // if that is the id this request reports.
        new UserInfoRequest(this).doRequest();
    }
}
