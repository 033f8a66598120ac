/*
 * Lists the hospitals where the patient has bound accounts, one group per hospital holding its
 * patient numbers. Every load goes through onLoadingRetry, which applies getHosId before sending,
 * so a subclass can narrow the list. Unbinding is a chain of steps that share selectedIndex and
 * selectedChild. onActionChosen stores the group and child and shows a popup. onResult sends the
 * unbind request tagged "group-child". The 1014 reply parses that tag and posts a code-1
 * CardParams event, and onCardEvent removes the card when code 1 arrives.
 */
package lorrizo.ui.activity.bound;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.res.R;
import com.library.baseui.util.number.NumberUtil;
import modulebase.common.util.ActivityNavigator;
import lorrizo.net.manager.bound.BoundCardBinder;
import lorrizo.net.manager.bound.BoundCardLoader;
import lorrizo.net.res.hos.Hzxx;
import mhos.net.res.registered.YyghYyxx;
import lorrizo.ui.activity.cards.PatSelectActivity;
import lorrizo.ui.binding.HosCardAdapter;
import lorrizo.ui.model.SelectionData;
import lorrizo.ui.popup.CardUnboundPopup;
import lorrizo.ui.params.CardParams;

import org.greenrobot.eventbus.EventBus;

/**
 * 绑定了哪些医院
 * 
 */

public class BoundHosActivity extends BoundBaseActivity {

	private HosCardAdapter cardAdapter;
	private View emptyView;
	private BoundCardLoader cardLoader;
	private CardUnboundPopup actionPopup;
	private BoundCardBinder cardBinder;

	/** 记录选中的是哪一张卡 */
	private int selectedIndex, selectedChild;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.macrd_activity_bound_hos, true);
		applyDarkStyle();
		showBackIcon();
		setBarTextOnly(1, "我的医院账号");
		
		ListView lv = (ListView) findViewById(R.id.lv);
		emptyView = (View) findViewById(R.id.bouns_empty_tv);
		findViewById(R.id.bouns_hos_tv).setOnClickListener(this);

		cardAdapter = new HosCardAdapter(this);
		lv.setAdapter(cardAdapter);
		
		cardLoader = new BoundCardLoader(this);
		cardLoader.setBoundHosReq(pat.patId, pat.id);
		onLoadingRetry();
	}

	@Override
	protected void onLoadingRetry() {
		// The hospital id is set again on each retry, so an override of getHosId applies to
		// reloads too.
		cardLoader.setHosId(getHosId());
		cardLoader.doRequest();
	}
	
	/**
	 * An empty id here; BoundHosOneActivity overrides it to limit the list to one hospital.
	 */
	protected String getHosId() {
		return "";
	}

	@Override
	protected void onBarClick(int viewId) {
		if (viewId == R.id.bouns_hos_tv) {
			ActivityNavigator.startActivity(BoundCardAddActivity.class, pat, "1");
		}
	}
	
	public void onActionChosen(int what, int position, int child) {
		switch (what) {
		case 1: //就诊人
			// The group's code holds the hospital id set in bindHospitals.
			String hosid = cardAdapter.getItem(position).code;
			ActivityNavigator.startActivity(BoundRestActivity.class, pat, "1", hosid);
			break;
			
		case 2: //注销卡
			selectedIndex = position;
			selectedChild = child;
			// The popup is created once and reused; this activity is its back listener, so the
			// user's choice arrives in onResult.
			if (actionPopup == null) {
				actionPopup = new CardUnboundPopup(this);
				actionPopup.setOnPopupBackListener(this);
			}
			actionPopup.showLocation(Gravity.BOTTOM);
			break;
		}
	}

	/**
	 * Groups flat records by hospital id, and null input is treated as empty. Example: records
	 * (A,p1), (B,p2), (A,p3) give group A with items [p1, p3] and group B with [p2].
	 */
	private void bindHospitals(List<YyghYyxx> yyxxs) {
		if (yyxxs == null) {
			yyxxs = new ArrayList<YyghYyxx>();
		}

		// 医院信息，每家医院有多个就诊卡
		Map<String, SelectionData> hospitalMap = new HashMap<String, SelectionData>();
		
		for (int i = 0; i < yyxxs.size(); i++) {
			YyghYyxx yyxx = yyxxs.get(i);
			String id = yyxx.yyid;
			SelectionData hospital = hospitalMap.get(id);
			// Only the first record of a hospital sets the group's name and tag; later records
			// just add their patient number.
			if( hospital == null ){
				hospital = new SelectionData();
				hospital.code = id;
				hospital.name = yyxx.yymc;  //医院名称
				hospital.tag = "";
			}
			// 就诊人的编号
			hospital.addItem(yyxx.hosPatid);
			hospitalMap.put(id, hospital);
		}

		// 没有绑定的医院信息时不刷新列表
		if( hospitalMap.size() == 0 )
			return;
		
		// 整理医院信息，有几家医院就有几组数据
		List<SelectionData> hospitalList = new ArrayList<SelectionData>();
		// HashMap iteration order is unspecified, so the groups need not appear in the server's
		// order.
		for( String key : hospitalMap.keySet() ){
			hospitalList.add(hospitalMap.get(key));
		}
		
		cardAdapter.setItems(hospitalList);
	}
	
	@Override
	public void handleServerMessage(int what, Object obj, String msg, String tag) {
		switch (what) {
		case 1012:
			List<YyghYyxx> yyxxs = (List<YyghYyxx>)obj;
			// When the reply has no records, bindHospitals returns early and the adapter keeps its
			// previous items, so the empty hint below reflects those.
			bindHospitals(yyxxs);
			
			//空提示
			boolean empty = cardAdapter.getCount() == 0;
			emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
			hideLoading();
			break;
			
		case 1013:
			clearLoading();
			break;
			
		case 1014:
			//格式：0-2（分别代表cardAdapter的位置和它的item）
			String[] datas = tag.split("-");
			// The tag comes from onResult; for "0-2", group 0 and child 2 pick the card being
			// unbound.
			int index = NumberUtil.parseInt(datas[0]);
			int position = NumberUtil.parseInt(datas[1]);
			SelectionData data = cardAdapter.getItem(index);
			// The card number is read here because the removal itself happens later, in
			// onCardEvent, when the code-1 event is handled.
			String cardid = data.items.get(position);
			
			//发送注销事件
			Hzxx hz = new Hzxx();
			hz.yyid = data.code;
			hz.kh = cardid;
			CardParams params = new CardParams();
			params.setClsName(BoundBaseActivity.class, PatSelectActivity.class);
			params.code = 1;
			params.hospitalInfo = hz;
			EventBus.getDefault().post(params);
			
			//空提示
			boolean empty2 = cardAdapter.getCount() == 0;
			emptyView.setVisibility(empty2 ? View.VISIBLE : View.GONE);
			dismissLoadingDialog();
			break;
			
		case 1015:
			dismissLoadingDialog();
			break;
		}

		// The tag is cleared before the base class handles the message.
		super.handleServerMessage(what, obj, msg, "");
	}

	@Override
	public void onResult(int requestCode, int resultCode, Object result) {
		// Relies on the indices stored by onActionChosen when the popup was opened.
		SelectionData data = cardAdapter.getItem(selectedIndex);
		String cardid = data.items.get(selectedChild);
		
		switch (resultCode) {
		case 1: //详情
			ActivityNavigator.startActivity(BoundRestActivity.class, pat, "2", data.code, cardid);
			break;
			
		case 2: //注销
			if (cardBinder == null) {
				cardBinder = new BoundCardBinder(this);
			}
			cardBinder.setUnbindReq(data.code, cardid, pat.patId, pat.id);
			showLoadingDialog();
			// The indices travel as the request tag, so the 1014 reply can locate the card again.
			cardBinder.doRequest(selectedIndex + "-" + selectedChild);
			break;
		}
	}
	
	@Override
	protected void onCardEvent(CardParams params) {
		Hzxx hz = null;
		switch (params.code) {
		case 1:
			hz = params.hospitalInfo;
			cardAdapter.removeCard(hz.yyid, hz.kh);
			break;
			
		case 2:
			hz = params.hospitalInfo;
			// If the adapter reports that it did not add the card, the whole list is reloaded from
			// the server.
			boolean added = cardAdapter.addCardIfMatch(hz);
			if( !added )
				onLoadingRetry();
			break;
			
		case 4:
			hz = params.hospitalInfo;
			cardAdapter.removeCard(hz.yyid, hz.kh);
			break;
		}
	}
	
}
