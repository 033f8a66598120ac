/*
 * Shows a dialog offering navigation apps, one text view per app, hides the views whose app
 * package is absent from a given list, and on a tap closes itself and reports a numeric choice
 * through popupBackListener. The views are assigned only in initViews, so updateAppVisibility
 * needs that to have run first.
 */
package map.navapp;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import map.R;
import map.activity.BaseMapActivity;

import modulebase.ui.popup.base.ItemSelectDialog;

/**
 * 选择导航应用
 */
public class NaviAppPopup extends ItemSelectDialog {

    private TextView baiduView, tenxView, gaodeView;

    public NaviAppPopup(Activity activity) {
        super(activity,false);
    }

    @Override
    protected void initViews() {
        setContentLayout(R.layout.mmap_popup_navigation_app);

        baiduView = (TextView)findView(R.id.baidu_tv);
        tenxView = (TextView)findView(R.id.tenx_tv);
        gaodeView = (TextView)findView(R.id.gaode_tv);

        baiduView.setOnClickListener(this);
        tenxView.setOnClickListener(this);
        gaodeView.setOnClickListener(this);
    }

    public void updateAppVisibility(List<String> appList){
        // Each view is shown only when its package name is in appList and is otherwise GONE, so an
        // empty list hides all three.
        baiduView.setVisibility(appList.contains("com.baidu.BaiduMap")?View.VISIBLE:View.GONE);
        tenxView.setVisibility(appList.contains("com.tencent.map")?View.VISIBLE:View.GONE);
        gaodeView.setVisibility(appList.contains("com.autonavi.minimap")?View.VISIBLE:View.GONE);
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the choice is reported. The first, second and third views
        // set up in initViews report 1, 2 and 3 under TYPE_NAVI_APP, and any other id closes the
        // dialog without a report.
        dismiss();
        int id = v.getId();
        if(id==R.id.baidu_tv){
            popupBackListener.onResult(BaseMapActivity.TYPE_NAVI_APP,1,null);
        }else if(id==R.id.tenx_tv){
            popupBackListener.onResult(BaseMapActivity.TYPE_NAVI_APP,2,null);
        }else if(id==R.id.gaode_tv){
            popupBackListener.onResult(BaseMapActivity.TYPE_NAVI_APP,3,null);
        }
    }
}
