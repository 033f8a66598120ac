/*
 * Screen that lets the user type a base address and hands it to ApiConfig.setBaseUrl; onCreate
 * sets up the title bar, then wires the confirm button to check and apply the input.
 */
package maccount.ui.activity.help;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import modulebase.net.manager.ApiConfig;
import modulebase.ui.base.TitleBarActivity;
import modulebase.common.util.ToastUtil2;
import maccount.R;

/**
 * 描述：配置地址
 */
public class UrlSettingActivity extends TitleBarActivity {

    private EditText urlEditText;
    private View confirmView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mbase_view_set_url);

        initTitleBar();
        initStatusBar();

        setBarTextOnly(1, "配置地址");

        urlEditText = (EditText) findViewById(R.id.et_url);
        confirmView = findViewById(R.id.tv_confirm);
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Surrounding spaces are trimmed first, so input made only of spaces counts as
                // empty and keeps the screen open.
                String url = urlEditText.getText().toString().trim();
                if (TextUtils.isEmpty(url)) {
                    ToastUtil2.showToast("请输入地址");
                } else {
                    ApiConfig.setBaseUrl(url);
                    ToastUtil2.showToast("设置成功");
                    // The screen closes only after the address has been set.
                    finish();
                }
            }
        });
    }
}
