/*
 * Acts as the app's Application and glues together pages, SDKs and app state. It turns page keys
 * into activity classes so modules can open each other's screens by string. It sets up modules,
 * crash reporting and push, and registers vendor push by ROM. A lifecycle tracker counts started
 * activities to detect the app moving between foreground and background. On those moves it posts
 * EventBus events, switches the IM offline push mode, and adds or removes an unread watcher that
 * mirrors unread counts to the badge. Lifecycle tracking begins only when registerPush runs, and
 * each call adds another tracker with its own count.
 */
package com.brivinia.fenhuangpat.ui.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.example.mbjpy.ui.activity.BJPYMainActivity;
import com.example.mbjpy.ui.activity.MDrugActivityOrder;
import com.example.mbjpy.ui.activity.MDrugActivityTips;
import com.example.mdrugs.ui.activity.ConfirmOrderActivity;
import com.example.mdrugs.ui.activity.DrugOrderListActivity;
import com.example.mdrugs.ui.activity.DrugSearchListActivity;
import com.example.mdrugs.ui.activity.DrugTypeListActivity;
import com.example.mmapgaode.ui.activity.HandRingActivity;
import com.example.mmapgaode.ui.activity.NurseServiceAddressGActivity;
import com.galratec.mstarcity.ui.activity.StarMainActivity;
import com.galratec.mstarcity.ui.activity.StarMainActivity2;
import com.galratec.mstarcity.ui.activity.StarVideoActivity2;
import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.push.HmsMessaging;
import com.elvitec.pat.mhealthcare.ui.activity.HealthMainActivity;
import com.elvitec.pat.mhealthcare.ui.activity.authorize.AuthorizeActivity;
import com.elvitec.pat.msupportworker.ui.activity.PdfActivity;
import com.elvitec.pat.msupportworker.ui.activity.PdfActivityShowSign;
import com.elvitec.pat.msupportworker.ui.activity.SubmitInfoActivity;
import com.elvitec.pat.msupportworker.ui.activity.SupportInstitutionListActivity;
import com.elvitec.pat.msupportworker.ui.activity.SupportOrderListActivity;
import com.elvitec.pat.msupportworker.ui.activity.SupportWorkerMainActivity;
import com.elvitec.pat.msupportworker.ui.activity.VarifyFileDetailsActivity22;
import com.lorleren.mfood.ui.activity.FoodMainActivity;
import com.lorleren.mfood.ui.activity.FoodOrderActivity;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IMEventListener;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.brivinia.fenhuangpat.ui.activity.launch.LaunchActivity;
import com.brivinia.fenhuangpat.ui.badge.UnreadBadgeManager;
import com.brivinia.fenhuangpat.ui.session.SessionManager;
import com.brivinia.fenhuangpat.ui.thirdpush.HUAWEIHmsMessageService;
import com.xiaomi.mipush.sdk.MiPushClient;

import core.app.init.ServiceInitializer;
import core.device.RomUtil;
import modulebase.net.push.PushIdUploader;
import modulebase.common.utils.AppInfo;
import modulebase.util.common.LogUtil;

import extra.push.sdk.core.client.manager.PushManager;

import information.ui.activity.InformationDetailsActivity;

import java.util.LinkedHashMap;
import java.util.Map;

import maccount.ui.activity.account.MAccountLoginActivity;
import maccount.ui.activity.account.MAccountRegisterActivity;
import maccount.ui.activity.account.MAccountRegisterDataActivity;
import maccount.ui.activity.account.MAccountSuccessActivity;
import maccount.ui.activity.help.HelpActivity;
import maccount.ui.activity.phone.MAccountPhoneBindingOldActivity;
import maccount.ui.activity.pwd.MAccountPwdActivity;
import maccount.ui.activity.pwd.MAccountPwdNewActivity;
import maccount.ui.activity.user.MAccountCardEditActivity;

import map.activity.MMapActivity;
import map.activity.MMapPoiActivity;

import brirolin.ui.activity.BriroLinDetailsActivity;
import brirolin.ui.activity.BriroLinDetailsPhoneActivity;
import brirolin.ui.activity.BriroLinDetailsVideoActivity;
import brirolin.ui.activity.BriroLinEvaluate2Activity;

import mhos.ui.activity.HospitaOptionlActivity;
import mhos.ui.activity.HospitailHomeActivity;
import mhos.ui.activity.HospitaliPatQueryActivity;
import mhos.ui.activity.disease_history.DiseaseHistoryActivity;
import mhos.ui.activity.disease_history.DrugGuideActivity;
import mhos.ui.activity.disease_history.HospitaliDiseaseHisActivity;
import mhos.ui.activity.e_invoice.HospitalInvoiceHisActivity;
import mhos.ui.activity.gs.HospitaOptionlGSActivity;
import mhos.ui.activity.guide.HosGuideActivity;
import mhos.ui.activity.order.RegisteredOrderActivity;
import mhos.ui.activity.order.RegisteredOrderActivityNew;
import mhos.ui.activity.order.RegisteredOrderTakeActivity;
import mhos.ui.activity.order.StandByOrderActivity;
import mhos.ui.activity.pay.PayConsultActivity;
import mhos.ui.activity.referral.MHosReferralListActivity;
import mhos.ui.activity.register_new.HospitalOptionActivityNew;
import mhos.ui.activity.registered.HosRegisterConfirmActivity;
import mhos.ui.activity.registered.HosRegisterDeptActivity;
import mhos.ui.activity.registered.HosRegisterDeptActivity2222;
import mhos.ui.activity.registered.HosRegisterDocActivity;
import mhos.ui.activity.registered.HospitalDeptsActivity;
import mhos.ui.activity.registered.HospitalDeptsConsultActivity;
import mhos.ui.activity.registered.HospitalDocsActivity;

import mmine.ui.activity.discount.MMineDiscountOptionActivity;
import mmine.ui.activity.discount.MMineDiscountsActivity;
import mmine.ui.activity.integral.MMineIntegralActivity;
import mmine.ui.activity.integral.MMineIntegralUpdtateActivity;
import mmine.ui.activity.pay.MMinePayRecordActivity;
import mmine.ui.activity.plus.MMInePlusDetailActivity;
import mmine.ui.activity.plus.MMinePlusActivity;
import mmine.ui.activity.plus.MMinePlusApplyActivity;
import mmine.ui.activity.record.MMineRecordsActivity;
import mmine.ui.activity.user.MAccountUserDataActivity;
import mmine.ui.activity.user.MAccountUserDataActivityNew;

import modulebase.ui.activity.MBaseWebFlyActivity;
import modulebase.ui.activity.MedicalInsuranceActivity;
import modulebase.ui.activity.BaseApplication;
import modulebase.ui.activity.BaseConstants;
import modulebase.ui.event.HideStarFloatEvent;
import modulebase.ui.event.ServiceFloatShowEvent;

import dranodor.ui.activity.ChooseDepartmentByselfActivity;
import dranodor.ui.activity.DocEvaluatesActivity;
import dranodor.ui.activity.IntelligentGuidanceActivity;
import dranodor.ui.activity.advice.AdviceListActivity;
import dranodor.ui.activity.article.MDocArtDetailActivity;
import dranodor.ui.activity.card.MDocCardActivity;
import dranodor.ui.activity.card.MNurseCardActivity;
import dranodor.ui.activity.child_consult.ChildQueryActivity;
import dranodor.ui.activity.consult.MDocConsultListActivity;
import dranodor.ui.activity.consult.MDocConsultMedicalActivity;
import dranodor.ui.activity.consult.MDocConsultPhoneQuickActivity;
import dranodor.ui.activity.consult.MDocConsultQuickActivity;
import dranodor.ui.activity.consult.MDocConsultVideoQuickActivity;
import dranodor.ui.activity.doc.MDocQueryActivity;
import dranodor.ui.activity.doc.MDocSearchActivity;
import dranodor.ui.activity.helper.MDocMsgBoxActivity;
import dranodor.ui.activity.helper.MDocMsgChatActivity;
import dranodor.ui.activity.helper.MDocMsgChatActivityStar;
import dranodor.ui.activity.know.MDocKnowDetailActivity;
import dranodor.ui.activity.medical_pay.MyScanCodeActivity2;
import dranodor.ui.activity.medical_pay.PrescriptionDrugPayActivity;
import dranodor.ui.activity.nurse.AddServiceAddressActivity;
import dranodor.ui.activity.nurse.ChooseNurseServiceActivity;
import dranodor.ui.activity.nurse.ChooseServiceTimeActivity;
import dranodor.ui.activity.nurse.DiseaseQuestionShowActivity;
import dranodor.ui.activity.nurse.FillInBasicInfoActivity;
import dranodor.ui.activity.nurse.HospitalPayActivity;
import dranodor.ui.activity.nurse.InvitationPersonDesActivity;
import dranodor.ui.activity.nurse.NurseOrderActivity;
import dranodor.ui.activity.nurse.NursePayActivity;
import dranodor.ui.activity.nurse.RewardActivity;
import dranodor.ui.activity.nurse.ServiceAddressListActivity;
import dranodor.ui.activity.nurse.ServiceDetailsActivity;
import dranodor.ui.activity.nurse.ShareAppActivity;
import dranodor.ui.activity.nurse.health_question.HealthQuestionVipActivity;
import dranodor.ui.activity.nurse2.ChooseNurseServiceActivity2;
import dranodor.ui.activity.nurse2.NurseOrderActivityDemind2;
import dranodor.ui.activity.nurse2.team.TeamMainActivity2;
import dranodor.ui.activity.physical_examination.PhysicalOrderListActivity;

import lorrizo.ui.activity.address.AddrActivity;
import lorrizo.ui.activity.cards.CardsActivity;
import lorrizo.ui.activity.chooseDefault.ChoosePatRecordActivity;
import lorrizo.ui.activity.disease_controller.DiseaseControllerActivity;

import mroom.ui.activity.AddTrueNamePersonActivity;
import mroom.ui.activity.AgreementTipsH5Activity;
import mroom.ui.activity.MRoomHomePatActivity;
import mroom.ui.activity.MedicalTipsActivity;
import mroom.ui.activity.doc.MRoomDocSearchActivity;
import mroom.ui.activity.drugs.DrugPresActivity;
import mroom.ui.activity.order.MRoomOrderActivity;
import mroom.ui.activity.prescription.PrescriptionPatActivity;
import mroom.ui.activity.prescription.PrescriptionsRecordsActivity;
import mroom.ui.activity.registered.MRoomRegisterConfirmActivity;

import lorletor.ui.activity.contract.MServiceContractListActivity;
import lorletor.ui.activity.organization.MServiceOrganizationListActivity;
import lorletor.ui.activity.service.MServiceSelectServiceListActivity;

import org.greenrobot.eventbus.EventBus;
import platform.init.ModuleInitializer;

/**
 * Holds the process-wide static instance and a main-thread Handler; the tracker's state lives in
 * the inner class.
 */
public class MainApplication extends BaseApplication {
    /**
     * Assigned in onCreate after super.onCreate returns, so it is null before then, including
     * during the base class's own onCreate.
     */
    public static MainApplication instance;

    /**
     * Returns whatever onCreate stored, so a caller that runs before onCreate completes gets null.
     */
    public static MainApplication getInstance() {
        return instance;
    }

    /**
     * Tag for the android.util.Log calls in the push callback, the lifecycle tracker and the IM
     * callbacks; it resolves to "MainApplication".
     */
    public String logTag = MainApplication.class.getSimpleName();

    @Override
    protected void attachBaseContext(Context base) {
        // The base context must be attached first. Push auto-init is switched off here, before
        // onCreate and every other startup hook, so the push SDK does not initialize on its own at
        // process start.
        super.attachBaseContext(base);
        XGPushConfig.setAutoInit(false);
    }

    //页面声明⬇⬇⬇
    //跳转activity
    @Override
    public Class<?> getActivityClass(String activityName) {
        // Null or empty names return null at once and skip the "not found" log below, unlike
        // unknown names.
        if (TextUtils.isEmpty(activityName)) return null;
        Class<?> mClass = null;
        // String switch uses equals, so keys are case-sensitive and must match exactly. Keys are
        // what callers pass, not always the class name: "MRoomHomeActivity" opens
        // MRoomHomePatActivity, and "HospitailIndexActivity" opens HospitailHomeActivity. Renaming
        // a class is safe, but changing a key breaks every caller that passes the old string.
        switch (activityName) {
            case "MAccountLoginActivity": mClass = MAccountLoginActivity.class; break;
            case "MAccountRegisterActivity": mClass = MAccountRegisterActivity.class; break;
            // Key and class differ here: "MAccountSubmitDataActivity" resolves to
            // MAccountRegisterDataActivity.
            case "MAccountSubmitDataActivity": mClass = MAccountRegisterDataActivity.class; break;
            case "MAccountRegisterSuccessActivity": mClass = MAccountSuccessActivity.class; break;
            case "MAccountPasswordActivity": mClass = MAccountPwdActivity.class; break;
            case "MAccountNewPswActivity": mClass = MAccountPwdNewActivity.class; break;
            case "MAccountPhoneBindingOldActivity": mClass = MAccountPhoneBindingOldActivity.class; break;
            // Same class as the "MAccountPatEditIdCardActivity" key further down; both keys open
            // MAccountCardEditActivity.
            case "MAccountCardEditActivity": mClass = MAccountCardEditActivity.class; break;
            case "MRoomHomeActivity": mClass = MRoomHomePatActivity.class; break;
            case "AgreementTipsH5Activity": mClass = AgreementTipsH5Activity.class; break;
            case "AddTrueNamePersonActivity": mClass = AddTrueNamePersonActivity.class; break;
            case "MRoomOrderActivity": mClass = MRoomOrderActivity.class; break;
            case "MRoomRegisterConfirmActivity": mClass = MRoomRegisterConfirmActivity.class; break;
            case "PrescriptionPatActivity": mClass = PrescriptionPatActivity.class; break;
            case "HosGuideActivity": mClass = HosGuideActivity.class; break;
            case "HosRegisterDocActivity": mClass = HosRegisterDocActivity.class; break;
            case "HospitaOptionlActivity": mClass = HospitaOptionlActivity.class; break;
            case "HospitailIndexActivity": mClass = HospitailHomeActivity.class; break;
            case "HospitaliPatQueryActivity": mClass = HospitaliPatQueryActivity.class; break;
            case "HosRegisterConfirmActivity": mClass = HosRegisterConfirmActivity.class; break;
            case "RegisteredOrderActivity": mClass = RegisteredOrderActivity.class; break;
            case "RegisteredOrderTakeActivity": mClass = RegisteredOrderTakeActivity.class; break;
            case "MMineRecordsActivity": mClass = MMineRecordsActivity.class; break;
            case "MDocQueryActivity": mClass = MDocQueryActivity.class; break;
            case "MDocCardActivity": mClass = MDocCardActivity.class; break;
            case "MDocConsultQuickActivity": mClass = MDocConsultQuickActivity.class; break;
            case "MDocConsultMedicalActivity": mClass = MDocConsultMedicalActivity.class; break;
            // Second key for MAccountCardEditActivity, so either name opens the same card edit
            // page.
            case "MAccountPatEditIdCardActivity": mClass = MAccountCardEditActivity.class; break;
            case "MAccountUserDataActivity": mClass = MAccountUserDataActivity.class; break;
            case "MAccountUserDataActivityNew": mClass = MAccountUserDataActivityNew.class; break;
            case "BriroLinDetailsActivity": mClass = BriroLinDetailsActivity.class; break;
            case "BriroLinDetailsVideoActivity": mClass = BriroLinDetailsVideoActivity.class; break;
            case "BriroLinDetailsPhoneActivity": mClass = BriroLinDetailsPhoneActivity.class; break;
            case "CardsActivity": mClass = CardsActivity.class; break;
            case "MMinePayRecordActivity": mClass = MMinePayRecordActivity.class; break;
            case "MMinePlusActivity": mClass = MMinePlusActivity.class; break;
            case "MMinePlusDetailActivity": mClass = MMInePlusDetailActivity.class; break;
            case "MMinePlusApplyActivity": mClass = MMinePlusApplyActivity.class; break;
            case "HospitalDeptsConsultActivity": mClass = HospitalDeptsConsultActivity.class; break;
            case "MRoomDocSearchActivity": mClass = MRoomDocSearchActivity.class; break;
            case "MDocSearchActivity": mClass = MDocSearchActivity.class; break;
            case "HelpActivity": mClass = HelpActivity.class; break;
            case "PayConsultActivity": mClass = PayConsultActivity.class; break;
            case "MMapActivity": mClass = MMapActivity.class; break;
            case "MMapPoiActivity": mClass = MMapPoiActivity.class; break;
            case "MDocConsultListActivity": mClass = MDocConsultListActivity.class; break;
            case "MBaseWebFlyActivity": mClass = MBaseWebFlyActivity.class; break;
            case "MDocArtDetailActivity": mClass = MDocArtDetailActivity.class; break;
            case "MDocKnowDetailActivity": mClass = MDocKnowDetailActivity.class; break;
            case "DocEvaluatesActivity": mClass = DocEvaluatesActivity.class; break;
            case "MDocMsgBoxActivity": mClass = MDocMsgBoxActivity.class; break;
            case "MDocMsgChatActivity": mClass = MDocMsgChatActivity.class; break;
            case "MDocConsultVideoQuickActivity": mClass = MDocConsultVideoQuickActivity.class; break;
            case "MDocConsultPhoneQuickActivity": mClass = MDocConsultPhoneQuickActivity.class; break;
            case "MServiceSelectServiceListActivity": mClass = MServiceSelectServiceListActivity.class; break;
            case "MServiceContractListActivity": mClass = MServiceContractListActivity.class; break;
            case "InformationDetailsActivity": mClass = InformationDetailsActivity.class; break;
            case "IntelligentGuidanceActivity": mClass = IntelligentGuidanceActivity.class; break;
            case "ChooseDepartmentByselfActivity": mClass = ChooseDepartmentByselfActivity.class; break;
            case "DrugPresActivity": mClass = DrugPresActivity.class; break;
            // Key and class differ: "MConsultEvaluate2Activity" resolves to
            // BriroLinEvaluate2Activity.
            case "MConsultEvaluate2Activity": mClass = BriroLinEvaluate2Activity.class; break;
            case "MMineDiscountsActivity": mClass = MMineDiscountsActivity.class; break;
            case "MMineDiscountOptionActivity": mClass = MMineDiscountOptionActivity.class; break;
            case "MMineIntegralActivity": mClass = MMineIntegralActivity.class; break;
            case "MMineIntegralUpdtateActivity": mClass = MMineIntegralUpdtateActivity.class; break;
            case "ChooseNurseServiceActivity": mClass = ChooseNurseServiceActivity.class; break;
            case "ServiceDetailsActivity": mClass = ServiceDetailsActivity.class; break;
            case "FillInBasicInfoActivity": mClass = FillInBasicInfoActivity.class; break;
            case "ChooseServiceTimeActivity": mClass = ChooseServiceTimeActivity.class; break;
            case "ServiceAddressListActivity": mClass = ServiceAddressListActivity.class; break;
            case "AddServiceAddressActivity": mClass = AddServiceAddressActivity.class; break;
            case "NursePayActivity": mClass = NursePayActivity.class; break;
            case "NurseOrderActivity": mClass = NurseOrderActivity.class; break;
            case "NurseOrderActivityDemind2"://医嘱2跳转关键字
                mClass = NurseOrderActivityDemind2.class; break;
            case "MHosReferralListActivity": mClass = MHosReferralListActivity.class; break;
            case "HospitalDocsActivity": mClass = HospitalDocsActivity.class; break;
            case "HospitalDeptsActivity": mClass = HospitalDeptsActivity.class; break;
            case "ShareAppActivity": mClass = ShareAppActivity.class; break;
            case "InvitationPersonDesActivity": mClass = InvitationPersonDesActivity.class; break;

            case "DrugTypeListActivity": mClass = DrugTypeListActivity.class; break;//药店药品分类
            case "AddrActivity": mClass = AddrActivity.class; break;
            case "ConfirmOrderActivity": mClass = ConfirmOrderActivity.class; break;
            case "DrugOrderListActivity": mClass = DrugOrderListActivity.class; break;

            case "PhysicalOrderListActivity": mClass = PhysicalOrderListActivity.class; break;//体检订单
            case "HospitaliDiseaseHisActivity": mClass = HospitaliDiseaseHisActivity.class; break;//疾病史
            case "DiseaseHistoryActivity": mClass = DiseaseHistoryActivity.class; break;
            case "NurseServiceAddressGActivity": mClass = NurseServiceAddressGActivity.class; break;//地图选择地址
            case "MServiceOrganizationListActivity": mClass = MServiceOrganizationListActivity.class; break;
            case "RewardActivity": mClass = RewardActivity.class; break;
            case "AdviceListActivity": mClass = AdviceListActivity.class; break;//医嘱
            case "DiseaseQuestionShowActivity": mClass = DiseaseQuestionShowActivity.class; break;//预约问卷
            case "HospitalInvoiceHisActivity": mClass = HospitalInvoiceHisActivity.class; break;//电子发票
            case "SupportWorkerMainActivity": mClass = SupportWorkerMainActivity.class; break;
            case "SupportOrderListActivity": mClass = SupportOrderListActivity.class; break;
            case "SupportInstitutionListActivity": mClass = SupportInstitutionListActivity.class; break;
            case "PrescriptionsRecordsActivity": mClass = PrescriptionsRecordsActivity.class; break;//处方信息
            case "DrugGuideActivity": mClass = DrugGuideActivity.class; break;//指定用药

            case "SubmitInfoActivity": mClass = SubmitInfoActivity.class; break;
            case "HosRegisterDeptActivity2222": mClass = HosRegisterDeptActivity2222.class; break;
            case "HosRegisterDeptActivity": mClass = HosRegisterDeptActivity.class; break;

            case "DiseaseControllerActivity": mClass = DiseaseControllerActivity.class; break;
            case "HealthQuestionVipActivity": mClass = HealthQuestionVipActivity.class; break;//会员首页
            case "MedicalInsuranceActivity": mClass = MedicalInsuranceActivity.class; break;//医保

            // The key "ReturnVisitAllActivity" resolves to MedicalTipsActivity, so the lookup
            // string does not match the class opened.
            case "ReturnVisitAllActivity": mClass = MedicalTipsActivity.class; break;//随访列表
            case "HospitalPayActivity": mClass = HospitalPayActivity.class; break;//支付

            case "MNurseCardActivity": mClass = MNurseCardActivity.class; break;//夜莺卡介绍
            case "TeamMainActivity2": mClass = TeamMainActivity2.class; break;//夜莺团队介绍

            case "PdfActivity": mClass = PdfActivity.class; break;//合同
            // Shares its target with "PdfActivity" above; both keys return PdfActivity.class.
            case "PdfActivity22": mClass = PdfActivity.class; break;//合同22
            case "DrugSearchListActivity": mClass = DrugSearchListActivity.class; break;//药品搜索
            case "ChooseNurseServiceActivity2"://跳转关键字
                mClass = ChooseNurseServiceActivity2.class; break;

            case "PrescriptionDrugPayActivity": mClass = PrescriptionDrugPayActivity.class; break;//处方支付
            case "FoodMainActivity": mClass = FoodMainActivity.class; break;//营养餐首页
            case "FoodOrderActivity": mClass = FoodOrderActivity.class; break;//营养订
            case "HealthMainActivity": mClass = HealthMainActivity.class; break;//运动主页
            case "HandRingActivity": mClass = HandRingActivity.class; break;//手环绑定引导
            case "AuthorizeActivity": mClass = AuthorizeActivity.class; break;//授权页面
            case "StarMainActivity": mClass = StarMainActivity.class; break;//明星列表
            case "MyScanCodeActivity2": mClass = MyScanCodeActivity2.class; break;//支付二维码
            // MainActivity lives in this package, which is why it needs no import.
            case "MainActivity": mClass = MainActivity.class; break;//主页
            case "MDocMsgChatActivityStar": mClass = MDocMsgChatActivityStar.class; break;//明星显示聊天页面
            case "HospitalOptionActivityNew"://关键字
                mClass = HospitalOptionActivityNew.class; break;
            case "RegisteredOrderActivityNew"://跳转关键字
                mClass = RegisteredOrderActivityNew.class; break;
           case "StarVideoActivity2": mClass = StarVideoActivity2.class; break;//健身视频详情
           case "StarMainActivity2": mClass = StarMainActivity2.class; break;//明星主页

            case "VarifyFileDetailsActivity22": mClass = VarifyFileDetailsActivity22.class; break;
            case "PdfActivityShowSign": mClass = PdfActivityShowSign.class; break;
            case "StandByOrderActivity": mClass = StandByOrderActivity.class; break;
            case "HospitaOptionlGSActivity": mClass = HospitaOptionlGSActivity.class; break;
            case "BJPYMainActivity": mClass = BJPYMainActivity.class; break;//保健品
            case "ChoosePatRecordActivity": mClass = ChoosePatRecordActivity.class; break;//就诊人列表
            case "MDrugActivityOrder": mClass = MDrugActivityOrder.class; break;//保健品订单
            case "MDrugActivityTips": mClass = MDrugActivityTips.class; break;//保健品提示页
            case "ChildQueryActivity": mClass = ChildQueryActivity.class; break;
            // This key is matched but leaves mClass null, so it ends up logged as not found and
            // returns null, exactly like an unknown key.
            case "CCBMainActivity": break;
        }
        // An unknown key falls through the switch with mClass still null. It is logged with the
        // requested name and null is returned to the caller.
        if (null == mClass) {
            LogUtil.log("跳转activity:" + activityName, "没有找到.....");
        }
        return mClass;
    }

    //页面声明⬆⬆⬆

    //应用初始化⬇⬇⬇

    @Override
    public void initModules() {
        // Base initialization runs first, then ModuleInitializer and then ServiceInitializer, in
        // that fixed order.
        super.initModules();
        //模块初始化
        ModuleInitializer.init();
        ServiceInitializer.init();
    }

    @Override
    public void initPush() {
        // isInitAllowed comes from BaseApplication; while it is false the push manager is not
        // started. A later call to initPush is the only path in this class that starts it.
        if (!isInitAllowed()) return;
        PushManager.getInstance().start();
    }

    //Bugly崩溃上报初始化
    @Override
    public void initCrashReport() {
        // Device model is set to a fixed string instead of the real model, and the version comes
        // from AppInfo. Both are set on the static appContext before initCrashReport runs.
        CrashReport.setDeviceModel(BaseApplication.appContext, "123456");
        CrashReport.setAppVersion(BaseApplication.appContext, AppInfo.getInstance().getVersionName());
        // The strategy must be fully configured, with its callback and report delay, before it is
        // passed to initCrashReport below.
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(this);
        strategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {
            @Override
            public Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage, String errorStack) {
                // The returned map is attached to the crash report as key/value pairs;
                // LinkedHashMap keeps the insertion order. It always contains the single fixed
                // entry.
                LinkedHashMap<String, String> map = new LinkedHashMap<>();
                map.put("Key", "Value");
                LogUtil.log("ggggg");
                return map;
            }

            @Override
            public byte[] onCrashHandleStart2GetExtraDatas(int crashType, String errorType, String errorMessage, String errorStack) {
                // getBytes(String) declares UnsupportedEncodingException, hence the try. On any
                // exception the callback returns null, so the report carries no extra bytes.
                try {
                    LogUtil.log("fffff");
                    return "Extra data.".getBytes("UTF-8");
                } catch (Exception e) {
                    return null;
                }
            }
        });
        // The delay is in milliseconds, so 10000L holds back the first report by 10 seconds after
        // start.
        strategy.setAppReportDelay(10000L);
        // The third argument is Bugly's debug flag, here off. The strategy built above supplies
        // the callback and delay.
        CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false, strategy);
    }

    /**
     * XMId and XMKey are passed to MiPushClient.registerPush in registerPush; they are read
     * nowhere else in this class.
     */
    private String XMId = "YOUR_MIPUSH_APP_ID";
    private String XMKey = "YOUR_MIPUSH_APP_KEY";

    //注册推送
    public void registerPush() {
        //小米初始化推送
        if (RomUtil.isXiaomi())
            MiPushClient.registerPush(this, XMId, XMKey);
            //华为初始化推送
        else if (RomUtil.isHuawei()) {
            // ROMs are checked in order, Xiaomi first and then Huawei, so only one vendor push is
            // registered. Any other ROM registers neither, but still reaches the tracker
            // registration below. On Huawei, turnOnPush runs asynchronously and its result is only
            // logged.
            HmsMessaging.getInstance(this).turnOnPush().addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(Task<Void> task) {
                    if (task.isSuccessful()) {
                        Log.e(logTag, "huawei turnOnPush Complete");
                    } else {
                        // On failure the Task's exception supplies the message. Both outcomes are
                        // logged at error level, and a failure is not retried.
                        Log.e(logTag, "huawei turnOnPush failed: ret=" + task.getException().getMessage());
                    }
                }
            });
        }

        // This runs for every ROM branch. Each call to registerPush registers a new tracker, and
        // each tracker counts activities and fires foreground/background work independently.
        registerActivityLifecycleCallbacks(new ActivityLifecycleTracker());
    }
    //应用初始化⬆⬆⬆
    private Handler messageHandler = new MessageHandler();

    @Override
    public void onCreate() {
        // super.onCreate runs before instance is set. Code inside it that calls getInstance
        // therefore sees null.
        super.onCreate();
        instance = this;
    }

    /**
     * Each call triggers exactly one device-token upload. The text and what=1 are set on the
     * Message, but MessageHandler reads neither.
     */
    public void postMessage(String message) {
        Message msg = new Message();
        msg.obj = message;
        msg.what = 1;
        // messageHandler is created during field initialization, and the Application is
        // constructed on the main thread. The upload request is therefore built on the main
        // looper, after the caller returns.
        messageHandler.sendMessage(msg);
    }

    @Override
    public void setBadgeCount(Context context, int count) {
        // Delegates to the UnreadBadgeManager singleton obtained with the given context; count is
        // passed through unchanged.
        UnreadBadgeManager.getInstance(context).setUnreadCount(count);
    }


    /**
     * Inner, non-static class, so it can call the enclosing Application's getContentResolver.
     */
    class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Reads ANDROID_ID and BaseConstants.deviceToken when the message is handled, not when
            // it was posted. If the token changes between postMessage and handling, the newer
            // value is uploaded.
            PushIdUploader.getInstance().setDeviceAndToken(android.provider.Settings.Secure.getString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID), BaseConstants.deviceToken).doRequest();
        }
    }

    /**
     * Keeps a count of started minus stopped activities. Android starts the incoming activity
     * before stopping the outgoing one: with A visible (count 1), opening B gives 2, then A
     * stopping gives 1. In-app navigation therefore never reaches 0. Only the last visible
     * activity stopping reaches 0 (background), and the next start brings the count back to 1
     * (foreground).
     */
    class ActivityLifecycleTracker
            implements Application.ActivityLifecycleCallbacks
    {
        /**
         * Set in every onActivityStopped from isChangingConfigurations, and cleared at the end of
         * every onActivityStarted. It only ever affects the first start after a
         * configuration-change stop.
         */
        private boolean configChanging;
        /**
         * The number of started activities, raised back to 0 by onActivityStarted if it went below.
         */
        private int activityCount = 0;

        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
            // The bundle is logged at error level on every creation, restored or not.
            Log.e(logTag, "onActivityCreated bundle: " + bundle);
            // The bundle is non-null whenever the activity is being recreated from saved state.
            // After the process was killed the app routes back through LaunchActivity; a
            // configuration change (e.g. rotation) just continues where it was.
            if (null != bundle && !configChanging) {
                // The restored activity still finishes its own creation; LaunchActivity is started
                // in addition. FLAG_ACTIVITY_NEW_TASK is needed because startActivity is called on
                // the Application, which is not an Activity context.
                Intent intent = new Intent(activity, LaunchActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {}

        @Override
        public void onActivityPaused(Activity activity) {}

        @Override
        public void onActivityResumed(Activity activity) {}

        @Override
        public void onActivityStopped(Activity activity) {
            // The decrement comes before the check, so the last stop is the one that makes the
            // count 0.
            activityCount --;
            LogUtil.log("onActivityStopped " + activityCount);
            // Recorded before the background check, so that a configuration-change stop skips it
            // and the next onActivityStarted can tell a rotation-style restart from a real return.
            configChanging = activity.isChangingConfigurations();
            // Rotating a single activity: its stop drops the count to 0 with configChanging true,
            // so this is skipped. The recreated activity's start raises the count to 1, but
            // configChanging is still true, so the foreground branch is skipped too.
            if (activityCount <= 0 && !configChanging) {
                Log.e(logTag,"application enter background");

                // Posted on the default EventBus; any subscriber receives it on the thread
                // EventBus configures.
                HideStarFloatEvent hideStarFloatEvent = new HideStarFloatEvent();
                EventBus.getDefault().post(hideStarFloatEvent);

                //腾讯的push离线处理
                int count = ConversationManagerKit.getInstance().getUnreadTotal();
                // The current unread total is read just before switching the IM offline push to
                // background mode and passed along. Success and error are only logged.
                V2TIMManager.getOfflinePushManager().doBackground(count, new V2TIMCallback() {
                    @Override
                    public void onSuccess() {
                        Log.i(logTag,"doBackground success");
                    }

                    @Override
                    public void onError(int code, String desc) {
                        Log.e(logTag,"doBackground err = " + code + ", desc = " + desc);
                    }
                });
                // The same unreadListener field instance is added here and removed on the next
                // foreground. That identity is what lets removeUnreadWatcher find it; a new
                // instance would not be removed.
                ConversationManagerKit.getInstance().addUnreadWatcher(unreadListener);
            }

        }


        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }
        @Override
        public void onActivityStarted(Activity activity) {
            // If the tracker is registered after an activity has already started, that activity's
            // stop arrives without a matching start and the count goes negative. It is reset to 0
            // so the next start still reads 1.
            if (activityCount < 0) {
                activityCount = 0;
            }
            // Incremented before the foreground test, so the test sees the count including this
            // activity.
            activityCount++;
            LogUtil.log("onActivityStarted " + activityCount);
            //app从后台唤醒，进入前台

            if (activityCount == 1 && !configChanging) {
                // This branch runs only on the start that takes the count from 0 to 1 and does not
                // directly follow a configuration-change stop, not on a switch from one activity to
                // another while the app is already visible. It tells the IM offline push that the
                // app is in the foreground, stops the background badge mirroring and notifies
                // SessionManager.
                Log.e(logTag,"application enter foreground");

                //通知服务界面，显示浮窗
                ServiceFloatShowEvent serviceFloatShowEvent = new ServiceFloatShowEvent();
                // Posted on the default EventBus as the foreground counterpart of the
                // HideStarFloatEvent sent on entering background.
                EventBus.getDefault().post(serviceFloatShowEvent);

                //腾讯push
                V2TIMManager.getOfflinePushManager().doForeground(new V2TIMCallback() {
                    @Override
                    public void onSuccess() {
                        Log.e(logTag,"doForeground success");
                    }

                    @Override
                    public void onError(int code, String desc) {
                        Log.e(logTag,"doForeground err = " + code + ", desc = " + desc);
                    }
                });
                // imListener is removed, and unreadListener is detached so later unread changes no
                // longer reach the badge while the app is visible.
                TUIKit.removeIMEventListener(imListener);
                ConversationManagerKit.getInstance().removeUnreadWatcher(unreadListener);
                // SessionManager is notified last, after the push mode switch has been requested
                // and the listeners have been removed.
                SessionManager.getInstance().onEnterForeground();

            }
            // Cleared on every start, after the foreground check has read it.
            configChanging = false;
        }

        private IMEventListener imListener = new IMEventListener() {
            @Override
            public void onNewMessage(V2TIMMessage msg) {
            }

        };

        /**
         * Forwards each unread count to HUAWEIHmsMessageService.updateBadge with the Application
         * as context. It is attached only between entering background and the next foreground.
         */
        private ConversationManagerKit.MessageUnreadWatcher unreadListener = new ConversationManagerKit.MessageUnreadWatcher() {
            @Override
            public void updateUnread(int count) {
                HUAWEIHmsMessageService.updateBadge(MainApplication.this, count);
            }
        };

    }


}
