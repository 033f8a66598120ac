/*
 * Body-part list for the guide desk. BodyPartLoader reloads the parts whenever the sex changes,
 * and a tapped part is passed to HosGuideActivity.onPartChosen. The loader is created once and
 * then reused, with the current sex set before each request.
 */
package mhos.ui.page.guide;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.list.library.adapter.BaseListAdapter;

import mhos.net.manager.guide.BodyPartLoader;
import mhos.net.res.guide.PartsRes;
import mhos.ui.activity.guide.HosGuideActivity;
import mhos.ui.guide.PartsAdapter;
import mhos.ui.page.ListLoadPage;

/**
 * 导医台：按部位列表选择（性别变化时重新查询部位），点击部位交给 HosGuideActivity.onPartChosen
 */
public class GuideBodyPage extends ListLoadPage<PartsRes> implements AdapterView.OnItemClickListener {

    /**
     * Starts at "1" and is sent with every load request.
     */
    private String sex = "1";
    private BodyPartLoader loader;

    public GuideBodyPage(Context context) {
        super(context, "暂无部位");
    }

    @Override
    protected BaseListAdapter<PartsRes> newAdapter() {
        return new PartsAdapter();
    }

    public void setSex(String sex) {
        this.sex = sex;
        // While adapter is still null the value is only stored, and the first load picks it up.
        if (adapter != null) {
            onLoadingRetry();
        }
    }

    @Override
    public void onLoadingRetry() {
        if (loader == null) {
            loader = new BodyPartLoader(this);
        }
        loader.setSex(sex);
        loader.doRequest();
    }

    /**
     * The page's context must be a HosGuideActivity or the cast throws ClassCastException; false
     * is always passed as the second argument.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ((HosGuideActivity) context).onPartChosen(adapter.getItem(position), false);
    }
}
