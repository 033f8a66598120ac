/*
 * Shows a swipeable preview of images whose URLs arrive as a list in the bean extra. onCreate
 * cleans the list, writes a page counter into the title bar from the optional arg0 index, and
 * builds one page view per URL. The adapter hands out those same views by position and loads each
 * image when its page is instantiated. The page listener rewrites the counter on each selection.
 */
package modulebase.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import modulebase.ui.base.TitleBarActivity;
import modulebase.util.image.ImageLoader;
import modulebase.R;

/**
 * 图片预览
 */

public class MBasePicShowActivity extends TitleBarActivity {
    private ViewPager viewPager; // 对应的viewPager
    private ArrayList<String> picUrls; // 图片地址
    /**
     * Filled once in initViewPager with one view per URL, so index i always shows picUrls.get(i);
     * the views are reused, not rebuilt.
     */
    private ArrayList<View> pageViews; // 页面数组

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_pic_show);
        initTitleBar();
        initStatusBar();
        setBarTextOnly(2,"");
        setBarTextOnly(1,"图片查看");
        // Read after the title bar is set up, but it must be set before initViewPager, which sizes
        // the pages from it.
        picUrls = (ArrayList<String>) getIntent().getSerializableExtra("bean");
        if(picUrls == null){
            // A missing extra becomes an empty list, so the counter reads 1/0 and the pager has no
            // pages.
            picUrls = new ArrayList<>();
        }else if(picUrls.size() > 0){
            // Only the last entry is checked, and it is dropped once if empty: [a, "", b, ""]
            // becomes [a, "", b], so empty entries elsewhere stay as pages.
            String url = picUrls.get(picUrls.size() - 1);
            if(TextUtils.isEmpty(url) || url == null){
                picUrls.remove(picUrls.size() - 1);
            }
        }
        String index = readStringExtra("arg0");
        if(TextUtils.isEmpty(index)){
            setBarTextOnly(1,"图片查看(1/" + picUrls.size() + ")");
        }else{
            // arg0 is a zero-based index in decimal text; with arg0 "2" and five URLs the title
            // reads 图片查看(3/5). Non-numeric text makes parseInt throw NumberFormatException.
            int position = Integer.parseInt(index);
            setBarTextOnly(1,"图片查看(" + (position + 1) + "/" + picUrls.size() + ")");
        }
        initViewPager();
    }

    /**
     * 初始化Viewpager
     */
    private void initViewPager() {
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        pageViews = new ArrayList<>();
        LayoutInflater inflater = self.getLayoutInflater();
        for (int i = 0; i < picUrls.size(); i++) {
            // Inflated without a parent; instantiateItem attaches it to the pager later.
            pageViews.add(inflater.inflate(R.layout.mbase_pic_show_page,null,false));
        }
        viewPager.setAdapter(new PicPagerAdapter());
        viewPager.addOnPageChangeListener(new PageChangeListener());
    }

    /**
     * 该类使用的适配器
     */
    class PicPagerAdapter extends PagerAdapter {

        // 销毁position位置的界面
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        	// Detaches the view but keeps it in pageViews, so instantiateItem can add the same
        	// object again when the user swipes back.
        	container.removeView(pageViews.get(position));
        }

        // 获得当前界面数
        @Override
        public int getCount() {
            return pageViews.size();

        }

        // 初始化position位置的界面
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = pageViews.get(position);
            ImageView iv = (ImageView)view.findViewById(R.id.iv_pic);
            // Reloads the image each time the page is instantiated, passing default_image as the
            // fallback drawable.
            ImageLoader.loadImage(self,picUrls.get(position),R.drawable.default_image, iv);
            container.addView(view);
            return view;
        }

        // 判断是否由对象生成界面
        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // An identity check works because instantiateItem returns the page view itself as the
            // key.
            return (arg0 == arg1);
        }

    }

    /**
     * Only onPageSelected acts: it shows position + 1 over the list size, so landing on index 0 of
     * 4 shows 图片查看(1/4).
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener{
        // 当滑动状态改变时调用
        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        // 当当前页面被滑动时调用
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        // 当新的页面被选中时调用
        @Override
        public void onPageSelected(int position) {
            // 更新标题中的页码
            setBarTextOnly(1,"图片查看(" + (position + 1) + "/" + picUrls.size() + ")");
        }
    }
}
