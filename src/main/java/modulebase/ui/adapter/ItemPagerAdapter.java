/*
 * Pages a ViewPager through a list of BaseLoadingPage objects. It adds each page's content view to
 * the container on request and removes it when the pager destroys that item. The view itself
 * serves as the key object, so isViewFromObject compares by identity. setPages swaps the list and
 * notifies the pager. Because getItemPosition reports POSITION_NONE for every object, the pager
 * drops and rebuilds all shown pages after each change.
 */
package modulebase.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

import modulebase.ui.base2.BaseLoadingPage;

public class ItemPagerAdapter extends PagerAdapter {

    public ItemPagerAdapter() {
    }

    public ItemPagerAdapter(ArrayList<BaseLoadingPage> pages) {
        this.pages = pages;
    }

    public ArrayList<BaseLoadingPage> pages = new ArrayList<BaseLoadingPage>();


    public void setPages(ArrayList<BaseLoadingPage> pages) {
        this.pages = pages;
        notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        // The key is the view returned by instantiateItem, which may belong to a page that
        // setPages has since replaced, even at positions past the new count.
        container.removeView((View) object);
    }

    public View addPage(ViewGroup container, int position) {
        // getContentView must return a view with no parent. Adding a view that is still attached
        // to another container makes addView throw IllegalStateException.
        View view = pages.get(position).getContentView();
        container.addView(view);
        return view;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return addPage(container, position);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

}
