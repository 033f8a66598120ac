package dranodor.consult;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import brirolin.ConsultTestBase;
import dranodor.R;
import dranodor.ui.activity.card.MDocCardActivity;

/**
 * 咨询页面测试共用：经登录页登录种子用户，从主界面起按用户点的地方打开页面（医生名片、「我的咨询」里的咨询见 ConsultTestBase）。
 */
public abstract class DocConsultTestBase extends ConsultTestBase {

    /** 经登录页登录种子用户；登录回复带来本人就诊人（咨询表单发出时带上其身份证号） */
    @Before
    public void login() {
        loginThroughScreen();
    }

    /** 名片上点「咨询」，等咨询方式弹框出来，返回它的视图 */
    protected View consultPopup(MDocCardActivity card) {
        PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (before != null) {
            before.dismiss();
        }
        card.findViewById(R.id.card_consult_doc_ll).performClick();
        waitFor(() -> {
            PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return p != null && p.isShowing();
        });
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** 咨询方式弹框里选 option（图文、音视频、电话的卡片），勾选协议，点确定，打开程序启动的表单 cls */
    protected <T extends Activity> T consultForm(MDocCardActivity card, int option, Class<T> cls) {
        View popup = consultPopup(card);
        popup.findViewById(option).performClick();
        ((CheckBox) popup.findViewById(R.id.consult_hos_agreement_cb)).setChecked(true);
        popup.findViewById(R.id.consult_confirm_tv).performClick();
        return openStarted(cls);
    }
}
