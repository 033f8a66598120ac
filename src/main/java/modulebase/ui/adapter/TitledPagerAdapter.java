/*
 * Pages a ViewPager through BaseLoadingPage content views and supplies a title for each position
 * from a parallel list. setData replaces both lists together and notifies the pager. Because
 * getItemPosition answers POSITION_NONE for every page, the pager discards and re-instantiates
 * every shown page after each change. Page views serve as their own key objects and are matched by
 * identity.
 */
package modulebase.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

import modulebase.ui.base2.BaseLoadingPage;

public class TitledPagerAdapter extends PagerAdapter {

    public TitledPagerAdapter() {
    }

    public TitledPagerAdapter(ArrayList<BaseLoadingPage> pages, ArrayList<String> titles) {
        this.pages = pages;
        this.titles = titles;
    }

    public ArrayList<BaseLoadingPage> pages = new ArrayList<BaseLoadingPage>();
    public ArrayList<String> titles = new ArrayList<String>();


    public void setData(ArrayList<BaseLoadingPage> pages, ArrayList<String> titles) {
        this.pages = pages;
        this.titles = titles;
        notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        // The count comes from pages alone. titles must be at least as long, or getPageTitle
        // throws IndexOutOfBoundsException for the extra positions.
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        // the object is the view added in instantiateItem, valid even after setData
        container.removeView((View) object);
    }

    public View addPage(ViewGroup container, int position) {
        // The content view must have no parent yet. Otherwise addView throws
        // IllegalStateException.
        View view = pages.get(position).getContentView();
        container.addView(view);
        return view;
    }

    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return addPage(container, position);
    }

    @Override
    public int getItemPosition(Object object) {
        // Makes the pager rebuild every page after setData. With the default answer, pages already
        // on screen would keep showing views from the replaced list.
        return POSITION_NONE;
    }

}
