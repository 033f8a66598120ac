/*
 * Base for the hospital-account screens. onCreate takes the patient from the "bean" extra, falling
 * back to the logged-in user's own record, and registers with EventBus; onDestroy unregisters.
 * Card events aimed at BoundBaseActivity go to onCardEvent. BackEvent types 6 and 11 update the
 * patient's mobile and call onPatChanged. Subclasses override those two hooks.
 */
package lorrizo.ui.activity.bound;

import android.os.Bundle;

import modulebase.net.res.pat.IllPatRes;
import modulebase.net.res.pat.UserPat;
import modulebase.ui.base.TitleBarActivity;
import modulebase.ui.event.BackEvent;

import lorrizo.ui.params.CardParams;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 医院账号页面基类：就诊人从 "bean" 读取；接收发给 BoundBaseActivity 的就诊卡事件（onCardEvent）
 * 和就诊人手机号修改事件
 */
public class BoundBaseActivity extends TitleBarActivity {

    /** 就诊人 */
    protected IllPatRes pat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pat = (IllPatRes) readSerializableExtra("bean");
        // pat stays null when there is neither an extra nor a logged-in user, so subclasses have
        // to check it before use.
        if (pat == null && app.getUserPat() != null) {
            pat = app.getUserPat().patRecord;
        }
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(CardParams params) {
        if (!params.isTarget(BoundBaseActivity.class)) {
            return;
        }
        onCardEvent(params);
    }

    /**
     * 就诊卡改变：1 注销，2 绑定，4 卡号变更
     */
    protected void onCardEvent(CardParams params) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(BackEvent event) {
        if (!event.isTarget(BoundBaseActivity.class)) {
            return;
        }
        switch (event.type) {
            // The new mobile is applied only when the event's patient id matches this screen's
            // patient.
            case 6:
                //就诊人手机号修改
                if (event.data != null && pat != null && event.data.id != null
                        && event.data.id.equals(pat.id)) {
                    pat.commpatMobile = event.data.commpatMobile;
                    onPatChanged();
                }
                break;
            // Type 11 carries the account's own new number, so only a patient marked self takes
            // it.
            case 11:
                //账号手机号修改
                UserPat user = app.getUserPat();
                if (pat != null && pat.self && user != null) {
                    pat.commpatMobile = user.getPatMobile();
                    onPatChanged();
                }
                break;
        }
    }

    /**
     * 就诊人信息改变后刷新显示
     */
    protected void onPatChanged() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
