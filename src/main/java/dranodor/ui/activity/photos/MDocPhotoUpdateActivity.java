/*
 * Shows a doctor's photos as swipeable full pages, starting at a chosen photo. initPhotoPages
 * reads a PhotoUpdateBean from the "bean" extra, builds one PhotoView page per photo, and opens
 * the pager at bean.position. The page listener then keeps the "(n/total)" title in step with the
 * visible page.
 */
package dranodor.ui.activity.photos;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import modulebase.ui.adapter.ItemPagerAdapter;
import modulebase.ui.base.TitleBarActivity;
import modulebase.ui.base2.BaseLoadingPage;

import dranodor.R;
import dranodor.net.res.photos.MDocPhotosRes;
import dranodor.ui.bean.PhotoUpdateBean;
import dranodor.ui.photo.PhotoView;

public class MDocPhotoUpdateActivity extends TitleBarActivity {
    /**
     * The page listener reads this list to get the total count for the title.
     */
    private List<MDocPhotosRes> photos;
    private ViewPager viewPager;
    private ItemPagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdoc_activity_photo_update);
        applyDarkStyle();
        showBackIcon();
        viewPager = (ViewPager) findViewById(R.id.vp);
        // This runs before the page listener is added, so the jump to the start position does not
        // reach the listener. That is why initPhotoPages sets the first title itself.
        initPhotoPages();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // position is 0-based and the title is 1-based. Selecting index 2 of 5 photos
                // shows "(3/5)".
                setBarTextOnly(1, "(" + (position + 1) + "/" + photos.size() + ")");
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void initPhotoPages() {
        PhotoUpdateBean bean = (PhotoUpdateBean) readSerializableExtra("bean");
        photos = bean.photos;
        ArrayList<BaseLoadingPage> pages = new ArrayList<>();
        int position = bean.position;
        // bean.position should lie in 0..photos.size()-1. Both the title and setCurrentItem rely
        // on it.
        setBarTextOnly(1, "(" + (position + 1) + "/" + photos.size() + ")");
        MDocPhotosRes ministryDocRes;
        for (int i = 0; i < photos.size(); i++) {
            ministryDocRes = photos.get(i);
            pages.add(new PhotoView(this, ministryDocRes));
        }
        adapter = new ItemPagerAdapter();
        adapter.setPages(pages);
        viewPager.setAdapter(adapter);
        // Passing false jumps to the start page without the scroll animation.
        viewPager.setCurrentItem(position,false);
    }
}
