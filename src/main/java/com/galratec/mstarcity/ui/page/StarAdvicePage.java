/*
 * Page where the user picks a question type and a business scenario from two label grids, types
 * feedback and submits it. initContent inflates the layout, binds views and attaches one
 * LabelAdapter per grid over the page's own label lists, then fetches labels. The fetch fills
 * those lists in place and notifies the adapters. The confirm click validates both selections and
 * the text, then sends a save request using the chosen labels' itemValue. On success it posts
 * AddAdviceEvent and opens the advice list. Each request shows loading after it is issued, and
 * both callbacks hide it.
 */
package com.galratec.mstarcity.ui.page;

import modulebase.net.manager.UserSession;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galratec.mstarcity.net.req.SaveAdviceReq;
import com.galratec.mstarcity.net.res.GetAdviceLabelsRes;
import com.galratec.mstarcity.net.res.GetAdviceLabelsRes.AdviceLabelsObj;
import com.galratec.mstarcity.net.res.GetAdviceLabelsRes.BusinessTypeObj;
import com.galratec.mstarcity.net.res.GetAdviceLabelsRes.GetAdviceLabelsObj;
import com.galratec.mstarcity.ui.activity.StarAdviceListActivity;
import com.galratec.mstarcity.ui.activity.StarMainActivity2;
import com.galratec.mstarcity.ui.event.AddAdviceEvent;

import com.galratec.mstarcity.R;
import star.city.app.net.task.advice.GetAdviceLabelsTask;
import star.city.app.net.task.advice.SaveAdviceTask;
import star.city.app.ui.adapter.LabelAdapter;

import modulebase.ui.base2.BaseLoadingPage;
import modulebase.common.util.ActivityNavigator;
import modulebase.common.util.ToastUtil2;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

public class StarAdvicePage extends BaseLoadingPage implements View.OnClickListener {

	@BindView(R.id.rc_data1) RecyclerView rcData1;
	@BindView(R.id.rc_data2) RecyclerView rcData2;
	@BindView(R.id.et_advice) EditText etAdvice;
	@BindView(R.id.tv_confirm) TextView tvConfirm;
	@BindView(R.id.tv_type) TextView tvType;
	@BindView(R.id.tv_view) TextView tvView;

	private LabelAdapter questionAdapter;
	private LabelAdapter businessAdapter;

	/**
	 * The adapters wrap these exact list objects, so the lists are updated in place with clear and
	 * addAll rather than replaced. Replacing them would leave the grids showing stale data.
	 */
	ArrayList<AdviceLabelsObj> questionLabels = new ArrayList<AdviceLabelsObj>();
	ArrayList<AdviceLabelsObj> businessLabels = new ArrayList<AdviceLabelsObj>();


	public StarAdvicePage(Context context) {
		super(context);
	}

	@Override
	protected void initContent() {
		setContentLayout(R.layout.pager_star_advice);
		ButterKnife.bind(this, contentView);

		questionAdapter = new LabelAdapter(questionLabels, context.getResources(),context);
		// Three labels per row.
		GridLayoutManager gridLayoutManager1=new GridLayoutManager(context,3);
		rcData1.setLayoutManager(gridLayoutManager1);
		rcData1.setAdapter(questionAdapter);

		businessAdapter = new LabelAdapter(businessLabels, context.getResources(),context);
		GridLayoutManager gridLayoutManager2=new GridLayoutManager(context,3);
		rcData2.setLayoutManager(gridLayoutManager2);
		rcData2.setAdapter(businessAdapter);

		// This runs after both adapters exist, because the fetch callback notifies them.
		getLabels();

	}

	@Override
	public void onProgress(int what, String url, String path, long total, long current) {
	}


	public void setActivity(StarMainActivity2 activity) {
	}

	@Override  public void onHide() {
		 
	}

	@Override
	public void onShow() {
		// This delegates to onHide, whose body is empty, so showing the page triggers nothing.
		onHide();
	}

	@Override
	public void onClick(View v) {
		// No ids are handled here. The confirm button reaches onViewClicked through the generated
		// binding instead.
		switch (v.getId()) {
		}
	}


	/**
	 * 获取标签
	 */
	private void getLabels() {
		GetAdviceLabelsTask mTask = new GetAdviceLabelsTask(this);
		// The current user is dereferenced directly, so this page assumes a logged-in session.
		mTask.getReq().loginUserId = UserSession.getUser().id;
		mTask.setCallback(new GetAdviceLabelsTask.GetAdviceLabelsCallback() {
			@Override
			public void onSuccess(Object result) {
				hideLoading2();
				GetAdviceLabelsRes res = (GetAdviceLabelsRes) result;
				// On an unsuccessful response only the message is shown, and both lists keep their
				// earlier contents.
				if (res.succ) {
					if (null != res.obj) {
						GetAdviceLabelsObj obj = res.obj;
						// Each section is optional, and a missing one leaves its header text and
						// list unchanged. A present section whose dataList is null makes addAll
						// throw NullPointerException.
						if (null != obj.businessType) {
							BusinessTypeObj businessType = obj.businessType;
							tvView.setText(businessType.message);
							ArrayList<AdviceLabelsObj> list = businessType.dataList;
							businessLabels.clear();
							businessLabels.addAll(list);
						}
						if (null != obj.questionType) {
							BusinessTypeObj questionType = obj.questionType;
							tvType.setText(questionType.message);
							ArrayList<AdviceLabelsObj> list = questionType.dataList;
							questionLabels.clear();
							questionLabels.addAll(list);
						}
						// Both adapters are notified whenever obj is present, even if only one
						// list changed.
						questionAdapter.notifyDataSetChanged();
						businessAdapter.notifyDataSetChanged();
					}
				} else {
					ToastUtil2.showToast(res.msg);
				}
			}

			@Override
			public void onFailed(String iMessage) {
				hideLoading2();
				ToastUtil2.showToast(iMessage);
			}
		});
		// Loading is shown after the request is issued, and both callbacks hide it.
		mTask.doRequest();
		showLoading2();
	}

	@OnClick(R.id.tv_confirm)
	public void onViewClicked() {
		// A value of -1 means nothing is picked in that grid. Checks run in the order question
		// type, business scenario, text, and stop at the first failure with a toast.
		if (questionAdapter.getSelectedPosition() == -1) {
			ToastUtil2.showToast("请选择问题类型");
			return;
		}
		
		if (businessAdapter.getSelectedPosition() == -1) {
			ToastUtil2.showToast("请选择业务场景");
			return;
		}
		
		// The text is trimmed, so input made only of spaces counts as empty.
		String advice = etAdvice.getText().toString().trim();
		if (TextUtils.isEmpty(advice)) {
			ToastUtil2.showToast("请输入问题或建议");
			return;
		}
		

		SaveAdviceTask mTask = new SaveAdviceTask(this);
		SaveAdviceReq req = mTask.getReq();
		req.loginUserId = UserSession.getUser().id;
		// Selected positions index the same lists the adapters display. For example, position 2 in
		// the business grid sends businessLabels.get(2).itemValue.
		req.businessType = businessLabels.get(businessAdapter.getSelectedPosition()).itemValue;
		req.questionType = questionLabels.get(questionAdapter.getSelectedPosition()).itemValue;
		req.feedbackContent = advice;
		mTask.setCallback(new SaveAdviceTask.SaveAdviceCallback() {
			@Override
			public void onSuccess(Object result) {
				hideLoading2();
				// The save response is read as GetAdviceLabelsRes, and only its msg and succ are
				// used. msg is toasted whether or not the save succeeded.
				GetAdviceLabelsRes res = (GetAdviceLabelsRes) result;
				ToastUtil2.showToast(res.msg);
				if (res.succ) {
					// AddAdviceEvent subscribers are notified before the advice list screen
					// starts.
					EventBus.getDefault().post(new AddAdviceEvent());
					ActivityNavigator.startActivity(StarAdviceListActivity.class);
				}
			}

			@Override
			public void onFailed(String iMessage) {
				hideLoading2();
				ToastUtil2.showToast(iMessage);
			}
		});
		mTask.doRequest();
		showLoading2();
	}
}
