/*
 * Keeps three parallel lists (pages, titles and page ids) and pages a ViewPager through the pages'
 * content views. add appends to all three at once, so index i refers to the same page in each
 * list. setPages and setTitles each replace only one list and do not notify the pager. Unlike the
 * other pager adapters here, it keeps the default getItemPosition, so pages already instantiated
 * stay in place after data changes.
 */
package modulebase.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

import modulebase.ui.base2.BaseLoadingPage;

public class MutablePagerAdapter extends PagerAdapter {
    private ArrayList<BaseLoadingPage> pages = new ArrayList<>();
    private ArrayList<String> titles = new ArrayList<>();
    private ArrayList<Integer> pageIds = new ArrayList<>();

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    public ArrayList<BaseLoadingPage> getPages() {
        return pages;
    }

    public void setPages(ArrayList<BaseLoadingPage> pages) {
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view added in instantiateItem, valid even after setPages.
        container.removeView((View) object);
    }

    public View addPage(ViewGroup container, int position) {
        View view = pages.get(position).getContentView();
        container.addView(view);
        return view;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return addPage(container, position);
    }

    /**
     * 请保持三个集合的一一对应关系
     */
    public void add(BaseLoadingPage page, String title, int pageId) {
        // Only appends to the lists; the caller must call notifyDataSetChanged before the pager
        // sees the new count.
        pages.add(page);
        titles.add(title);
        pageIds.add(pageId);
    }

    public void setTitles(ArrayList<String> titles) {
        this.titles = titles;
    }

    public CharSequence getPageTitle(int position) {
        // Throws IndexOutOfBoundsException when titles is shorter than pages, for example after
        // setPages with more pages than there are titles.
        return titles.get(position);
    }

}
