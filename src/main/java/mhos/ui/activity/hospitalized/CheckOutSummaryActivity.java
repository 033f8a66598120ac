/*
 * Loads the discharge summaries for one hospitalization and lists them. onCreate reads the Hzzyxx
 * passed under "bean" and fills a CheckOutReq from its patient code, record number and id card. It
 * then registers a listener, starts the request and shows the loading dialog. The listener
 * dismisses the dialog and either binds the returned list to the RecyclerView or toasts the
 * server's message.
 */
package mhos.ui.activity.hospitalized;

import android.os.Bundle;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;


import mhos.R;
import mhos.net.disease.DischargeSummaryRequest;
import mhos.net.req.disease_his.CheckOutReq;
import mhos.net.res.disease_his.CheckOutRes;
import mhos.net.res.hospitalized.Hzzyxx;
import mhos.ui.adapter.history.CheckOutSummaryAdapter;

import modulebase.common.util.ToastUtil2;
import modulebase.ui.base.TitleBarActivity;

/**
 *   出院小结详情
 */
public class CheckOutSummaryActivity extends TitleBarActivity {
	private RecyclerView recyclerView;

	private CheckOutSummaryAdapter adapter;
	
	/**
	 * Assigned only from a response whose code is 0, so it stays null until then.
	 */
	private ArrayList<CheckOutRes.CheckOutObj> checkOutList;  //出院小结列表

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_check_out_summary);

		applyDarkStyle();
		showBackIcon();
		setBarTextOnly(1, "出院小结");
		
		//接受住院信息
		Hzzyxx patient = (Hzzyxx) readSerializableExtra("bean");

		recyclerView = (RecyclerView) findViewById(R.id.rc_data);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));

		DischargeSummaryRequest request = new DischargeSummaryRequest(this);
		CheckOutReq req = request.getRequest();
		req.patientid = patient.patientcode;
		req.hospitalno = patient.inhospitalrecordnumber;
		req.idcard = patient.idcard;
		// The hosId is fixed here; it is not taken from the patient record or the intent extras.
		req.hosId = "01001"; // 写死详情小结列表请求平台id
		Log.e("req ", "hosId=" + req.hosId);
		request.setListener(new DischargeSummaryRequest.DischargeSummaryListener() {
			@Override
			public void onSuccess(Object result) {
				dismissLoadingDialog();
				CheckOutRes res = (CheckOutRes) result;
				if (res.code == 0) {
					checkOutList = res.dischargeSummaryList;
					// A null or empty list leaves the RecyclerView with no adapter, so the screen
					// stays blank and no message appears.
					if (checkOutList != null && checkOutList.size() > 0) {
						adapter = new CheckOutSummaryAdapter(checkOutList, getResources(), CheckOutSummaryActivity.this);
						recyclerView.setAdapter(adapter);
					}
				} else {
					ToastUtil2.showToast(res.msg);
				}
			}
			@Override
			public void onError(String result) {
				dismissLoadingDialog();
				ToastUtil2.showToast(result);
			}
		});
		request.doRequest();
		showLoading();
	}

}
