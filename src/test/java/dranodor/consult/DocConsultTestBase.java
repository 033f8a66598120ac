package dranodor.consult;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.library.baseui.view.page.ViewPagerNotSlide;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import dranodor.R;
import dranodor.ui.activity.card.MDocCardActivity;
import dranodor.ui.activity.doc.MDocQueryActivity;
import modulebase.ui.adapter.ItemPagerAdapter;
import testsupport.BackendTest;

/**
 * 咨询页面测试共用：经登录页登录种子用户，从主界面起按用户点的地方打开页面。
 */
public abstract class DocConsultTestBase extends BackendTest {

    /** 经登录页登录种子用户；登录回复带来本人就诊人（咨询表单发出时带上其身份证号） */
    @Before
    public void login() {
        loginThroughScreen();
    }

    /** 首页「找医生」进找医生，第一页列表里点名为 docName 的医生，打开他的名片，等名片取到 */
    protected MDocCardActivity card(String docName) {
        mainTab(0).findViewById(R.id.mdoc_home_doc_rl).performClick();
        ViewPagerNotSlide pager = openStarted(MDocQueryActivity.class).findViewById(R.id.vp);
        RecyclerView rows = ((ItemPagerAdapter) pager.getAdapter()).pages.get(0).getContentView().findViewById(R.id.rv);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 4);
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 4000);
        for (int i = 0; i < 4; i++) {
            View row = rows.findViewHolderForAdapterPosition(i).itemView;
            if (docName.equals(((TextView) row.findViewById(R.id.doc_name_tv)).getText().toString())) {
                row.performClick();
            }
        }
        MDocCardActivity card = openStarted(MDocCardActivity.class);
        TextView name = card.findViewById(R.id.mdoc_doc_name_tv);
        waitFor(() -> docName.equals(name.getText().toString()));
        return card;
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
