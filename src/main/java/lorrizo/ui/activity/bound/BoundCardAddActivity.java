/*
 * Shows the hospitals available to the current patient and routes a tapped hospital to the next
 * binding step. The list request is configured once in onCreate and sent through onLoadingRetry.
 * Replies come back in handleServerMessage, where 1012 fills the adapter and 1013 clears the
 * loading state. Card events delivered to onCardEvent raise or lower a hospital's count in place,
 * so the routing in onItemClick follows later binds and unbinds without a reload.
 */
package lorrizo.ui.activity.bound;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.List;

import app.res.R;
import modulebase.common.util.ActivityNavigator;
import lorrizo.net.manager.bound.BoundCardLoader;
import lorrizo.net.res.hos.Hzxx;
import mhos.net.res.registered.YyghYyxx;
import lorrizo.ui.binding.YyxxAdapter;
import lorrizo.ui.params.CardParams;

/**
 * 选择医院，添加医院账号
 */
public class BoundCardAddActivity extends BoundBaseActivity implements AdapterView.OnItemClickListener {

	private YyxxAdapter hospitalAdapter;
	private BoundCardLoader cardLoader;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.mbase_view_list, true);
		applyDarkStyle();
		showBackIcon();
		setBarTextOnly(1, "添加医院帐号");

		ListView lv = (ListView) findViewById(R.id.lv);
		lv.setBackgroundColor(0xFFF5F5F5);
		lv.setOnItemClickListener(this);
		hospitalAdapter = new YyxxAdapter(this);
		lv.setAdapter(hospitalAdapter);
		
		cardLoader = new BoundCardLoader(this);
		// The request parameters are set only here; onLoadingRetry just re-sends, so every retry
		// repeats the same patient query.
		cardLoader.setAllHosReq(pat.patId, pat.id);
		onLoadingRetry();
	}

	@Override
	protected void onLoadingRetry() {
		cardLoader.doRequest();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		YyghYyxx yyxx = hospitalAdapter.getItem(position);
		// A positive count opens the list of accounts bound at this hospital; zero or less opens
		// BoundRestActivity in mode "1" for the same hospital id.
		if (yyxx.count > 0) {
			ActivityNavigator.startActivity(BoundHosOneActivity.class, pat, yyxx.yyid);
		} else {
			ActivityNavigator.startActivity(BoundRestActivity.class, pat, "1", yyxx.yyid);
		}
	}
	
	@Override
	public void handleServerMessage(int what, Object obj, String msg, String tag) {
		switch (what) {
		case 1012:
			// Unchecked cast: the 1012 reply is expected to carry a list of YyghYyxx.
			List<YyghYyxx> hosList = (List<YyghYyxx>)obj;
			hospitalAdapter.setItems(hosList);
            hideLoading();
			break;

		case 1013:
			clearLoading();
			break;
		}
		
		// The tag is replaced with an empty string before the base class handles the message.
		super.handleServerMessage(what, obj, msg, "");
	}

	@Override
	protected void onCardEvent(CardParams params) {
		Hzxx hz = null;
		// Codes 1 and 4 lower the hospital's count and code 2 raises it; any other code is
		// ignored.
		switch (params.code) {
		case 1:
			hz = params.hospitalInfo;
			hospitalAdapter.decreaseCount(hz.yyid);
			break;
			
		case 2:
			hz = params.hospitalInfo;
			hospitalAdapter.increaseCount(hz.yyid);
			break;
			
		case 4:
			hz = params.hospitalInfo;
			hospitalAdapter.decreaseCount(hz.yyid);
			break;
		}
	}

}
