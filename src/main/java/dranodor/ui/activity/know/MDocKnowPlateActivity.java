/*
 * Builds a tabbed pager of knowledge plates: one request fetches the plate list, and a leading
 * "推荐" tab is prepended before one ArticleListPage is created per plate. The tab whose id matches
 * the "arg0" extra is selected first and loaded directly. Later page switches stop the shared
 * voice player and load the newly selected page.
 */
package dranodor.ui.activity.know;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import modulebase.ui.adapter.TitledPagerAdapter;
import modulebase.ui.base.TitleBarActivity;
import modulebase.ui.base2.BaseLoadingPage;
import modulebase.common.util.ActivityNavigator;

import dranodor.R;
import dranodor.net.knowledge.DocKnowPlateListRequest;
import dranodor.net.res.know.DocKnowPlateRes;
import dranodor.ui.voice.ArticleListPage;
import com.library.baseui.utils.media.VoicePlayer;

public class MDocKnowPlateActivity extends TitleBarActivity{

	private TabLayout tabLayout;
	private ViewPager viewPager;
	private TitledPagerAdapter pagerAdapter;
	private DocKnowPlateListRequest presenter;
	/**
	 * Id of the plate to open first, from extra "arg0".
	 */
	private String plateId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.mdoc_activity_know_plate, true);
		applyDarkStyle();
		showBackIcon();
		setBarTextOnly(1, "医生知道");
		
		plateId = readStringExtra("arg0");
		tabLayout = (TabLayout) findViewById(R.id.view_pager_indicator);
		viewPager = (ViewPager) findViewById(R.id.view_pager);

		findViewById(R.id.know_search_rl).setOnClickListener(this);

		pagerAdapter = new TitledPagerAdapter();
		viewPager.setAdapter(pagerAdapter);
		viewPager.addOnPageChangeListener(new PlateChangeListener());
		tabLayout.setupWithViewPager(viewPager);
		
		presenter = new DocKnowPlateListRequest(this);
		onLoadingRetry();
	}

	@Override
	protected void onBarClick(int id) {
		if(id==R.id.know_search_rl){
			ActivityNavigator.startActivity(MDocKnowSearchActivity.class);
		}
	}

	@Override
	public void onLoadingRetry() {
		presenter.doRequest();
	}
	
	private void setupPlates(List<DocKnowPlateRes> plates){
		// The prepended entry has a null id, so its page is built with a null plate id.
		DocKnowPlateRes vk = new DocKnowPlateRes();
		vk.moduleName = "推荐";
		plates.add(0, vk);
		ArrayList<BaseLoadingPage> pages = new ArrayList<BaseLoadingPage>();
		ArrayList<String> titles = new ArrayList<String>();
		int index = 0;
		for(int i=0; i<plates.size(); i++){
			DocKnowPlateRes plate = plates.get(i);
			String id = plate.id;
			// A null id becomes "" only for the comparison. A plateId matching the server's second
			// plate gives index 2, because of the prepended tab.
			if(id == null)
				id = "";
			if(id.equals(plateId))
				index = i;
			pages.add(new ArticleListPage(this,2,plate.id));
			titles.add(plate.moduleName);
		}
		pagerAdapter.setData(pages, titles);
		viewPager.setCurrentItem(index);
		// The initial page is loaded here. When the chosen item is already current, setCurrentItem
		// reports no selection, so onPageSelected would not load it.
		pagerAdapter.pages.get(index).onLoadingStatus(index);
	}

	@Override
	public void handleServerMessage(int what, Object result, String msg, String tag) {
		switch (what) {
			case 3:
				List<DocKnowPlateRes> plates = (List<DocKnowPlateRes>) result;
				// A null list is treated as empty, so only the recommended tab is built.
				if(plates == null){
					plates = new ArrayList<DocKnowPlateRes>();
				}
				setupPlates(plates);
				showEmpty(plates.size() == 0, true);
				break;
			case 4:
				// Code 4 only clears the loading state.
				clearLoading();
				break;
		}
		super.handleServerMessage(what, result, msg, tag);
	}

	class PlateChangeListener implements ViewPager.OnPageChangeListener{
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			// Stops any clip from the page being left before the new page loads.
			VoicePlayer.getInstance().stop();
			pagerAdapter.pages.get(arg0).onLoadingStatus(arg0);
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	}

}
