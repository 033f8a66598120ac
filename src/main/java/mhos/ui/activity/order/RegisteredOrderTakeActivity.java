/*
 * Reuses the registration order list screen under the title 预约取号, loading today's orders for the
 * current patient with a fixed code passed to setTodayOrderParams.
 */
package mhos.ui.activity.order;

import android.os.Bundle;

import modulebase.net.res.pat.UserPat;

//预约取号列表
public class RegisteredOrderTakeActivity extends RegisteredOrderActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBarTextOnly(1, "预约取号");
    }

    @Override
    protected void setListParams() {
        UserPat pat = app.getUserPat();
        presenter.setTodayOrderParams("1100000001", pat.id);
    }


}
