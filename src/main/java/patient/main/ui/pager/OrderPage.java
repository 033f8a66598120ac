/*
 * Order tab page that builds one clickable row per ROWS entry. On click it maps the row's route
 * name to an activity class through the application and starts it, with an extra argument when the
 * entry has one. The row index stored as the view tag ties each view back to its ROWS entry.
 */
package patient.main.ui.pager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivinia.fenhuangpat.R;

import modulebase.common.util.ActivityNavigator;
import modulebase.ui.base2.BaseLoadingPage;

/**
 * 主页第 4 个页签“订单”：各业务的订单列表入口，每行按路由名打开对应的订单页
 */
public class OrderPage extends BaseLoadingPage implements View.OnClickListener {

    /**
     * 行的文字、路由名（MainApplication.getActivityClass）、页面参数
     */
    static final String[][] ROWS = {
            {"挂号订单", "RegisteredOrderActivityNew"},
            {"视频问诊订单", "MRoomOrderActivity"},
            {"诊间支付", "PrescriptionPatActivity"},
            {"我的咨询", "MDocQueryActivity", "2"},
            {"加号订单", "MMinePlusActivity"},
            {"药品订单", "DrugOrderListActivity"},
            {"保健品订单", "MDrugActivityOrder"},
            {"体检订单", "PhysicalOrderListActivity"},
            {"护理订单", "NurseOrderActivityDemind2"},
            {"护工订单", "SupportOrderListActivity"},
            {"营养餐订单", "FoodOrderActivity"},
            {"候补挂号订单", "StandByOrderActivity"},
    };

    public OrderPage(Context context) {
        super(context);
    }

    @Override
    protected void initContent() {
        setContentLayout(R.layout.main_page_order);
        LinearLayout list = (LinearLayout) findViewById(R.id.order_list_ll);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Row i gets tag i, so the order of ROWS sets both the display order and what each row
        // opens.
        for (int i = 0; i < ROWS.length; i++) {
            TextView row = (TextView) inflater.inflate(R.layout.main_item_order, list, false);
            row.setText(ROWS[i][0]);
            row.setTag(i);
            row.setOnClickListener(this);
            list.addView(row);
        }
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        // Views without an Integer tag are ignored.
        if (!(tag instanceof Integer)) {
            return;
        }
        String[] row = ROWS[(Integer) tag];
        // An unknown route name gives null, and the click then does nothing.
        Class<?> cls = app.getActivityClass(row[1]);
        if (cls == null) {
            return;
        }
        // Only an entry with a third element passes an argument. Here that is the consultation
        // entry, which passes "2".
        if (row.length > 2) {
            ActivityNavigator.startActivity(cls, row[2]);
        } else {
            ActivityNavigator.startActivity(cls);
        }
    }
}
