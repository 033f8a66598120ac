/*
 * Walks from login to the family member's bound hospital accounts and unbinds one card through its
 * popup menu. It then checks that the list and the server store both lose that card.
 */
package lorrizo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import lorrizo.ui.activity.bound.BoundHosActivity;
import lorrizo.ui.activity.cards.CardDetailsActivity;
import lorrizo.ui.activity.cards.CardsActivity;
import res.card.R;
import testsupport.BackendTest;

/**
 * 就诊人的医院账号：注销一张卡后它从列表和后台都消失。
 */
public class BoundHosTest extends BackendTest {

    @Test
    public void unbindACard() {
        loginThroughScreen();
        // 「我的」→ 常用就诊人 → 家属（示例家属）→ 添加就诊卡：他的医院账号
        tap(mainTab(4).findViewById(maccount.R.id.pats_rl));
        CardsActivity cards = openStarted(CardsActivity.class);
        RecyclerView rc = cards.findViewById(R.id.rc);
        // Three rows are expected: self, the family member and the child. The second condition
        // waits until row 1 is laid out, so tapRow can reach its view.
        waitFor(() -> rc.getAdapter().getItemCount() == 3 && rc.findViewHolderForAdapterPosition(1) != null);
        tapRow(rc, 1);
        tap(openStarted(CardDetailsActivity.class).findViewById(R.id.pat_card_add_tv));
        BoundHosActivity activity = openStarted(BoundHosActivity.class);
        ListView lv = activity.findViewById(R.id.lv);
        // The family member has cards at two hospitals, so two rows are expected here.
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);

        // 点第一家医院的第一张卡 → 注销
        waitFor(() -> lv.getChildCount() > 0);
        tap(lv.getChildAt(0).findViewById(0));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tap(popup.getContentView().findViewById(R.id.type_2_tv));
        // Unbinding shrinks the list from two rows to one. The store check then confirms that one
        // pat2 card is left, so the deletion reached the server and not only the adapter.
        waitFor(() -> lv.getAdapter().getCount() == 1);
        assertEquals(1, server.store().table("hosCards").stream()
                .filter(c -> "pat2".equals(c.get("patvisitId").getAsString())).count());
    }
}
