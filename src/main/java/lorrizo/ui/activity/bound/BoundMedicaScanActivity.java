/*
 * Scans a code and hands the result to BoundMedicalActivity as the card number in a code-3
 * CardParams event, then closes.
 */
package lorrizo.ui.activity.bound;

import modulebase.zxing.capture.CaptureActivity;
import lorrizo.ui.params.CardParams;

import org.greenrobot.eventbus.EventBus;

/**
 * 扫一扫医保卡
 * 
 */
public class BoundMedicaScanActivity extends CaptureActivity {

	@Override
	protected void initViews() {
		initScanView();
	}

	@Override
	protected void onScanResult(String result, String title, String subTitle) {
		//发送卡号
		CardParams params = new CardParams();
		// Code 3 is the case BoundMedicalActivity.onBack copies into its card number field.
		params.code = 3;
		params.cls = BoundMedicalActivity.class;
		params.cardNo = result;
		EventBus.getDefault().post(params);

		finish();
	}
	
}
