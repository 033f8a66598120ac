/*
 * Shows three pages (doctor query, consult query, consult tabs) in a ViewPagerNotSlide that is
 * driven by tab selection, starting at the index given in "arg0". refresh reloads doctors from the
 * local database when logged in and then rebuilds every page. onDestroy hides each page before the
 * base teardown.
 */
package dranodor.ui.activity.doc;

import android.os.Bundle;

import com.library.baseui.util.number.NumberUtil;
import com.library.baseui.view.page.ViewPagerNotSlide;

import java.util.ArrayList;

import modulebase.db.local.LocalDbManager;
import modulebase.ui.adapter.ItemPagerAdapter;
import modulebase.ui.base2.BaseLoadingPage;

import dranodor.R;
import dranodor.ui.base.BaseDocActivity;
import dranodor.ui.consult.ConsultQueryView;
import dranodor.ui.consult.ConsultTabPage;
import dranodor.ui.consult.DocQueryPage;

public class MDocQueryActivity extends BaseDocActivity {
    ViewPagerNotSlide viewPager;
    private ItemPagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mdoc_query);
        bindViews();
        viewPager = findViewById(R.id.vp);
        adapter = new ItemPagerAdapter(buildPages());
        viewPager.setAdapter(adapter);
        // A missing or non-numeric "arg0" falls back to the first page.
        int position = NumberUtil.parseInt(readStringExtra("arg0"), 0);
        selectTab(position);
    }

    /**
     * The order of this list fixes the tab indexes 0, 1 and 2.
     */
    private ArrayList<BaseLoadingPage> buildPages() {
        ArrayList<BaseLoadingPage> items = new ArrayList<>();
        items.add(new DocQueryPage(this));
        items.add(new ConsultQueryView(this));
        items.add(new ConsultTabPage(this));
        return items;
    }

    @Override
    protected void onTabSelected(int position) {
        viewPager.setCurrentItem(position, true);
    }

    public void reloadFromDb() {
        // Skipped when logged out, so no local doctors are shown.
        if (!loggedIn) {
            return;
        }
        showDocs(LocalDbManager.getInstance().getDocs());
    }

    @Override
    protected void refresh() {
        reloadFromDb();
        ArrayList<BaseLoadingPage> pages = adapter.pages;
        for (int i = 0; i < pages.size(); i++) {
            pages.get(i).buildContent();
        }
    }

    @Override
    protected void onDestroy() {
        ArrayList<BaseLoadingPage> pages = adapter.pages;
        for (int i = 0; i < pages.size(); i++) {
            // Each page's onHide runs before super.onDestroy.
            pages.get(i).onHide();
        }
        super.onDestroy();
    }
}
