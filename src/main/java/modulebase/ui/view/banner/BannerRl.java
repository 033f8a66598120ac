/*
 * Image carousel: a ViewPager filling this layout shows one ImageView per URL, loaded through
 * ImageLoader, and reports taps by page index through the overridable onBannerClick. setUrls swaps
 * the list and refreshes the adapter, which rebuilds every page. setSwipeLayout couples page
 * dragging to a pull-to-refresh layout so the two gestures do not fight.
 */
package modulebase.ui.view.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import modulebase.util.image.ImageLoader;

/**
 * 图片轮播：setUrls 给图片地址，点第 i 张回调 onBannerClick(i)
 */
public class BannerRl extends RelativeLayout {

    private ViewPager pager;
    private List<String> urls = new ArrayList<>();

    public BannerRl(Context context) {
        super(context);
        init(context);
    }

    public BannerRl(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BannerRl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Every constructor ends here, so the pager and its adapter exist before any public method
     * runs.
     */
    private void init(Context context) {
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pager.setAdapter(new ImagesAdapter());
    }

    public void setUrls(List<String> urls) {
        // A null list becomes empty so getCount and the adapter never see null; a non-null list is
        // kept as given, not copied.
        this.urls = urls == null ? new ArrayList<String>() : urls;
        pager.getAdapter().notifyDataSetChanged();
    }

    public int getCount() {
        return urls.size();
    }

    /**
     * 点击第 position 张图
     */
    public void onBannerClick(int position) {
    }

    /**
     * 左右滑动图片时暂停下拉刷新，停下后恢复
     */
    public void setSwipeLayout(final SwipeRefreshLayout swipeLayout) {
        // Refresh is turned off as soon as a drag starts and back on only when the pager comes to
        // rest; during the settling state in between it stays off.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    swipeLayout.setEnabled(false);
                } else if (state == ViewPager.SCROLL_STATE_IDLE) {
                    swipeLayout.setEnabled(true);
                }
            }
        });
    }

    /**
     * Pages are the ImageViews themselves, so isViewFromObject compares by identity.
     */
    class ImagesAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            // A fresh ImageView is created for each page, and position is captured so a tap
            // reports the index it was built for: tapping the third image calls onBannerClick(2).
            ImageView iv = new ImageView(container.getContext());
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoader.loadImage(container.getContext(), urls.get(position), iv);
            iv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBannerClick(position);
                }
            });
            container.addView(iv);
            return iv;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Returning POSITION_NONE makes every page count as gone on notifyDataSetChanged, so
            // setUrls rebuilds all pages instead of keeping stale images.
            return POSITION_NONE;
        }
    }
}
