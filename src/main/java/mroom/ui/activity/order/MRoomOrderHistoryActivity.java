/*
 * Shows a title and one text value from the string extras "arg0" and "arg1", which the detail
 * screen fills with a history heading and its text.
 */
package mroom.ui.activity.order;

import android.os.Bundle;
import android.widget.TextView;

import modulebase.ui.base.TitleBarActivity;

public class MRoomOrderHistoryActivity extends TitleBarActivity {

    private TextView valueText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mroom.R.layout.mroom_activity_order_history);
        applyDarkStyle();
        showBackIcon();

        String value = readStringExtra("arg1");

        setBarTextOnly(1, readStringExtra("arg0"));
        valueText = findViewById(mroom.R.id.value_tv);
        valueText.setText(value);
    }
}
