/*
 * Screen for changing a patient's phone number: it shows the current number from extra "arg0" and
 * a verification-code view. The code view's callbacks start the countdown when a code is requested
 * and close the loading dialog on results. The save button checks that a code was requested, shown
 * by a non-empty cid, and that a code was entered.
 */
package lorrizo.ui.activity.bound;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import app.res.R;
import com.library.baseui.view.code.VerifyCodeDialog;
import modulebase.common.util.ToastUtil2;
import modulebase.ui.base.TitleBarActivity;
import modulebase.ui.view.down.VerificationCodeView;

/**
 * 更改病人绑定的手机号
 * 
 */
public class BoundPatPhoneActivity extends TitleBarActivity {

	private String phone;
	private EditText codeEdit;
	private VerificationCodeView codeView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mcard_activity_bound_pat_phone);
		applyDarkStyle();
		showBackIcon();
		setBarTextOnly(1, "修改手机号码");
		setBarTextOnly(2, "保存");

		phone = readStringExtra("arg0");
		TextView phoneView = (TextView) findViewById(R.id.phone_tv);
		phoneView.setText("手机号：" + phone);
		
		codeEdit = (EditText) findViewById(R.id.code_et);
		
		codeView = (VerificationCodeView) findViewById(R.id.code_vc);
		// The code view gets two colors, passed as one array.
		codeView.setTextColors(new int[]{0xFF0893FF, 0xFF939699});
		codeView.setTextSize(15.0F);
		// The view is reset before its request listener is attached.
		codeView.reset();
		codeView.setOnRequestCode(new RequestCodeListener());
	}
	
	@Override
	protected void onRightClick() {
		String cid = codeView.getCodeCid();
		// An empty cid means no verification code has been requested yet.
		if (TextUtils.isEmpty(cid)) {
			ToastUtil2.showToast("请先获取验证码");
			return;
		}
		
		String code = codeEdit.getText().toString().trim();
		if (TextUtils.isEmpty(code)) {
			ToastUtil2.showToast("请输入验证码");
			return;
		}
	}

	class RequestCodeListener implements VerifyCodeDialog.VerifyCodeCallback {
		@Override
		public void onRequestCode(VerifyCodeDialog dialog) {
			// The resend countdown starts as soon as a code is requested.
			codeView.startCountDown();
		}
		
		@Override
		public void onRequestCodeResult(int resultCode) {
			dismissLoadingDialog();
		}

		@Override
		public void onVerifyResult(boolean success, Object resultInfo) {
			dismissLoadingDialog();
		}
	}

}
