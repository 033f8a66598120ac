/*
 * Binds a medical insurance card to the patient passed in as "bean", within the hospital given by
 * extra "arg1". Insurance types are loaded at start for a picker, and the card number can be typed
 * or filled in by the scan screen through a code-3 EventBus event. Pressing bind first checks the
 * number locally and requires a type. It then asks the server to check the card, and the check
 * result decides whether to bind at once, ask for confirmation or show a message. A successful
 * bind (709) posts a code-2 event so card lists refresh, then navigates by bindMode. Registration
 * with EventBus in onCreate is undone in onDestroy.
 */
package lorrizo.ui.activity.bound;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.regex.Pattern;

import app.res.R;
import modulebase.common.util.ActivityNavigator;
import modulebase.common.util.ToastUtil2;
import modulebase.net.check.CheckCardRequest;
import modulebase.net.check.DrugPersonTypeList;
import modulebase.net.req.check.CheckCardReq;
import modulebase.net.res.check.CheckRes;
import modulebase.net.res.check.GetDrugPersonTypeListRes;
import modulebase.net.res.check.GetDrugPersonTypeListRes.DrugPersonType;
import modulebase.net.res.check.GetDrugPersonTypeListRes.DrugPersonTypeObj;
import modulebase.net.res.pat.IllPatRes;
import modulebase.ui.base.TitleBarActivity;
import modulebase.ui.view.dialog.PickerDialog;

import lorrizo.net.card.CardBindTask;
import lorrizo.net.res.hos.Hzxx;
import lorrizo.ui.activity.cards.PatSelectActivity;
import lorrizo.ui.params.CardParams;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 添加医保卡
 * 
 */
public class BoundMedicalActivity extends TitleBarActivity {

	/** 来源："3"、"2"决定绑定成功后的跳转 */
	private String bindMode, hosId, patientType;
	private EditText cardNoEdit;
	private TextView nameView, phoneView;
	private IllPatRes patRes;
	private CardBindTask medicalBinder;
	/**
	 * A single '1', then ten digits, then one letter or digit; Pattern.matches needs the whole
	 * string to match, so only 12-character numbers pass, e.g. "11234567890X".
	 */
	private String cardNoPattern = "^1{1}[0-9]{10}[a-zA-Z0-9]{1}";
	private View personTypeView;
	private DrugPersonTypeList personTypeLoader;
	private ArrayList<DrugPersonType> personTypes;
	private PickerDialog personTypeDialog;
	private TextView personTypeText;
	private DrugPersonType selectedPersonType;
	private CheckCardRequest checkRequester;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mcard_activity_bound_medical);

		applyDarkStyle();
		showBackIcon();
		setBarTextOnly(1, "绑定医保账号");

		bindMode = readStringExtra("arg0");
		hosId = readStringExtra("arg1");
		patientType = readStringExtra("arg2");
		nameView = (TextView) findViewById(R.id.pat_name_tv);
		phoneView = (TextView) findViewById(R.id.pat_phone_tv);
		cardNoEdit = (EditText) findViewById(R.id.medical_number_et);
		findViewById(R.id.medical_bound_tv).setOnClickListener(this);
		findViewById(R.id.card_scan_iv).setOnClickListener(this);
		
		//病人
		patRes = (IllPatRes)readSerializableExtra("bean");
		// patRes must be present, since its fields are read at once.
		showPatInfo();

		// Registration is needed for onBack to receive the scanner's card number.
		EventBus.getDefault().register(this);
		
		personTypeView = findViewById(R.id.rv_person_type);
		personTypeView.setOnClickListener(this);
		personTypeText = (TextView) findViewById(R.id.tv_person_type);
		loadPersonTypes();
	}

	private void loadPersonTypes() {
		//险种
		if( personTypeLoader == null )
			personTypeLoader = new DrugPersonTypeList(this);
		personTypeLoader.setListener(new DrugPersonTypeList.DrugPersonTypeListener() {
			
			@Override
			public void onSuccess(Object obj) {
				GetDrugPersonTypeListRes res = (GetDrugPersonTypeListRes) obj;
				// Code 0 stores the type list; any other code shows the server message and leaves
				// the previous list in place.
				if (res.code == 0) {
					DrugPersonTypeObj typeObj = res.obj;
					personTypes = typeObj.fundtypeList;
				} else {
					ToastUtil2.showToast(res.msg);
				}
			}
			
			@Override
			public void onError(String msg) {
				ToastUtil2.showToast(msg);
			}
		});
		personTypeLoader.doRequest();
	}

	private void showPatInfo() {
		nameView.setText(patRes.commpatName + "：" + patRes.commpatIdcard);
		phoneView.setText("手机号：" + patRes.commpatMobile);
	}
	
	@Override
	protected void onBarClick(int viewId) {
		if (viewId == R.id.card_scan_iv) {
			ActivityNavigator.startActivity(BoundMedicaScanActivity.class);

		} else if (viewId == R.id.rv_person_type) {
			if( personTypeDialog == null ){
				personTypeDialog = new PickerDialog(this);
				personTypeDialog.setOnPopupBackListener(this);
			}
			
			// 1114 tags this picker, and onResult only accepts a selection that carries that code.
			personTypeDialog.setData(1114, personTypes);
			personTypeDialog.showLocation(Gravity.BOTTOM);

		} else if (viewId == R.id.medical_bound_tv) {

			final String cardNo = cardNoEdit.getText().toString().trim();
			if (TextUtils.isEmpty(cardNo)) {
				ToastUtil2.showToast("请输入卡号");
				return;
			}
			
			// Anything shorter than 12 characters is rejected before the pattern check, with the
			// same message.
			if (cardNo.length() < 12) {
				ToastUtil2.showToast("请输入正确的卡号");
				return;
			}
			
			boolean pass = Pattern.matches(cardNoPattern, cardNo);
			if( !pass ){
				ToastUtil2.showToast("请输入正确的卡号");
				return;
			}

			if ( selectedPersonType == null){
				ToastUtil2.showToast("请选择险种类型");
				return;
			}
			
			//校验卡信息
			if( checkRequester == null )
				checkRequester = new CheckCardRequest(this);
			
			// The requester's request object is filled in place, so a later press overwrites these
			// fields.
			CheckCardReq checkReq = checkRequester.getRequest();
			checkReq.fundtype = selectedPersonType.value;
			checkReq.idcard = patRes.commpatIdcard;
			checkReq.hzid = patRes.patId;  //病人id
			checkReq.patvisitId = patRes.id; //就诊人id
			checkReq.medcardno = cardNo;
			checkReq.hosId = hosId;
			Log.e("req ",checkReq.toString());
			Log.e("req ss",checkReq.service);

			// A new listener is set on each press, so its callbacks use that press's card number.
			checkRequester.setListener(new CheckCardRequest.CheckCardListener() {
				
				@Override
				public void onSuccess(Object obj) {
					dismissLoadingDialog();
					final CheckRes res = (CheckRes) obj;
					// A non-empty mcarelog makes the user confirm the server message first; the
					// result is handled only after "确定" is tapped.
					if( !TextUtils.isEmpty(res.mcarelog)){
						AlertDialog.Builder dialog = new AlertDialog.Builder(BoundMedicalActivity.this);  
						dialog.setMessage(res.msg);
						dialog.setPositiveButton("确定",  
								new DialogInterface.OnClickListener() {
									@Override 
									public void onClick(DialogInterface dialog, int which) {
										handleCheckResult(res, cardNo);
									} 
								});
						dialog.setNegativeButton("",null);
						dialog.show();
					}else{
						handleCheckResult(res, cardNo);
					}
				}
				
				@Override
				public void onError(String msg) {
					dismissLoadingDialog();
					ToastUtil2.showToast(msg);
				}
			});
			checkRequester.doRequest();
			// The loading dialog is closed by both the success and the error callback.
			showLoadingDialog();
		}
	}
	/**
	 * Code 0 binds directly, code 1 binds only after the user taps "继续绑定", and any other code only
	 * shows the message.
	 */
	private void handleCheckResult(CheckRes res, final String cardNo){
		if( res.code == 0){
			bindCard(cardNo);
		} else if( res.code == 1){
			AlertDialog.Builder dialog = new AlertDialog.Builder(BoundMedicalActivity.this);  
			dialog.setMessage(res.msg);
			dialog.setPositiveButton("继续绑定",  
					new DialogInterface.OnClickListener() {
						@Override 
						public void onClick(DialogInterface dialog, int which) {
							bindCard(cardNo);
						} 
					});
			dialog.setNegativeButton("不绑定",null);
			dialog.show();
		} else {
			//弹提示
			ToastUtil2.showToast(res.msg);
		}
	}
	/**
	 * The binder is created once and reused for later attempts.
	 */
	private void bindCard(String cardNo){
		//卡信息
		if( medicalBinder == null )
			medicalBinder = new CardBindTask(this);

		showLoadingDialog();
		medicalBinder.bindCard(hosId, patRes, cardNo, true);
	}

	/**
	 * 709 carries the bound card as Hzxx; 800 only closes the loading dialog.
	 */
	@Override
	public void handleServerMessage(int what, Object obj, String msg, String tag) {
		switch (what) {
		case 709:
			Hzxx hz = (Hzxx)obj;

			// 发送消息（添加完成即可刷新卡列表）
			CardParams params = new CardParams();
			// The refresh event is addressed to BoundBaseActivity and PatSelectActivity.
			params.setClsName(BoundBaseActivity.class, PatSelectActivity.class);
			params.code = 2;
			params.hospitalInfo = hz;
			EventBus.getDefault().post(params);
			
			dismissLoadingDialog();
			// bindMode "3" opens BoundRestActivity and "2" returns to BoundCardAddActivity,
			// clearing the screens above it; every mode then finishes this screen.
			if( "3".equals(bindMode) ){
				ActivityNavigator.startActivity(BoundRestActivity.class);
				finish();
			}else if( "2".equals(bindMode) ){
				ActivityNavigator.startActivityClearTop(BoundCardAddActivity.class);
				finish();
			}else
				finish();
			
			// The message is replaced so the base class receives the success text.
			msg = "建卡成功";
			break;
			
		case 800:
			dismissLoadingDialog();
			break;
		}
		
		super.handleServerMessage(what, obj, msg, "");
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onBack(CardParams params) {
		// Events addressed to other classes are ignored.
		if (!params.isTarget(getClass().getName()))
			return;

		if (params.code == 3) {
			cardNoEdit.setText(params.cardNo);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	
	@Override
	public void onResult(int requestCode, int resultCode, Object result) {
		// Both the picker result type and code 1114 must match before the selection is stored.
		if (requestCode == PickerDialog.RESULT_TYPE && resultCode == 1114) {
			selectedPersonType = (DrugPersonType) result;
			personTypeText.setText(selectedPersonType.name);
		}
		
		super.onResult(requestCode, resultCode, result);
	}

}
