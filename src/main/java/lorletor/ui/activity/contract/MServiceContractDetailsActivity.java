/*
 * Shows a contract's time range and price, passed in as the extras "arg0" and "arg1", under a
 * title bar with a back icon.
 */
package lorletor.ui.activity.contract;

import android.os.Bundle;
import android.widget.TextView;

import modulebase.ui.base.TitleBarActivity;

import lorletor.R;

public class MServiceContractDetailsActivity extends TitleBarActivity {

    private TextView contractTimeTv,contractPriceTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mservice_activity_contract_details);
        applyDarkStyle();
        showBackIcon();
        setBarTextOnly(1, "签约明细");

        // The text views are assigned in onViewReady, which must already have run by this point or
        // these calls dereference null.
        contractTimeTv.setText(readStringExtra("arg0"));
        contractPriceTv.setText(readStringExtra("arg1"));
    }

    @Override
    protected void onViewReady() {
        super.onViewReady();
        contractTimeTv = findViewById(R.id.contract_time_tv);
        contractPriceTv = findViewById(R.id.contract_price_tv);
    }
}
