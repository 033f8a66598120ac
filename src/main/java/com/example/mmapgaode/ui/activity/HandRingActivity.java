/*
 * Shows a track on an AMap 2D map. On create it configures a HandRingManager request, registers a
 * result callback, fires the request and shows a loading dialog. A successful result is stored in
 * detail. It is drawn as a closed polyline through its point list plus a marker at its last point.
 * It is handed to a bottom popup when the right bar button is tapped. Each MapView lifecycle call
 * is forwarded from the matching activity callback.
 */
package com.example.mmapgaode.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.Polyline;
import com.amap.api.maps2d.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

import modulebase.net.res.authorize.SearchAllDataRes;

import modulebase.ui.base.TitleBarActivity;
import modulebase.common.util.ToastUtil2;
import modulebase.net.manager.UserSession;
import module.map.gaode.R;
import module.map.gaode.net.manager.HandRingManager;
import module.map.gaode.net.req.HandRingReq;
import module.map.gaode.net.res.HandRingRes;
import module.map.gaode.ui.popup.HandRingPopup;

public class HandRingActivity extends TitleBarActivity {
    /**
     * The last successful result object. It stays null until the request succeeds, and
     * onRightClick reads it to choose between a toast and the popup.
     */
    private HandRingRes.HandRingObj detail;
    private AMap aMap;
    private MapView mapView;
    private HandRingManager presenter;
    private HandRingPopup popup;
    private Polyline polyline;

    private SearchAllDataRes.AllDataRes dataRes;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hand_ring);
        readStringExtra("arg0");
        dataRes= (SearchAllDataRes.AllDataRes) getIntent().getSerializableExtra("bean");

        showBackIcon();
        applyDarkStyle();
        setBarTextOnly(1,"手环");
        setBarTextOnly(2,"显示数据");
        mapView = (MapView) findViewById(R.id.map);
        // The MapView must receive onCreate with the saved state before getMap is used.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        if(presenter==null){
            presenter=new HandRingManager(this);
        }
        // The login user id is set on the same request object in both modes; the grant fields are
        // added on top of it.
        presenter.getReq().setLoginUserId(UserSession.getUser().id);
        HandRingReq req=presenter.getReq();
        // A non-null bean from the intent selects the grant query and copies its grant, apply,
        // record and device type ids into the request; without it only the login user id is set.
        if(dataRes!=null){
            presenter.useGrantQuery();
            req.grantUserId=dataRes.grantUserId;
            req.applyUserId=dataRes.applyUserId;
            req.id=dataRes.id;
            req.deviceTypeId=dataRes.deviceTypeId;
        }

        // The callback is registered before doRequest so the result can reach it, and both
        // branches dismiss the loading dialog.
        presenter.setOnResultBack(new HandRingManager.OnResultBack() {
            @Override
            public void onSuccess(Object object) {
                dismissLoadingDialog();
                HandRingRes res= (HandRingRes) object;
                // Only code 0 is treated as success; any other code shows the server message.
                if(res.getCode()==0){
                    detail=res.getObj();
                    if(detail!=null){
                        // With noData the map stays empty. onRightClick() checks the same flag and shows
                        // a toast instead of the popup.
                        if(detail.noData){
                            return;
                        }
                        List<LatLng> latlng = new ArrayList<>();
                        ArrayList<HandRingRes.TrackPoint> dataList=detail.pointList;
                        if(dataList!=null && dataList.size()>0){
                            for (HandRingRes.TrackPoint data:dataList) {
                                latlng.add(new LatLng(data.latitude,data.longitude));
                            }
                        }
                        // Appending the first point again closes the track, so three points become
                        // a four-vertex line that ends where it began.
                        if(latlng.size()>0){
                            //首尾相连，闭合轨迹
                            latlng.add(new LatLng(dataList.get(0).latitude,dataList.get(0).longitude));
                            polyline =aMap.addPolyline(new PolylineOptions().addAll(latlng).width(10.0F).color(Color.argb(235, 235, 53, 15)));
                            polyline.setVisible(true);
                        }
                        HandRingRes.TrackPoint dataPoint=detail.lastPoint;
                        // The marker uses lastPoint, which is separate from pointList, and takes
                        // its desc as the title.
                        LatLng endLng=new LatLng(dataPoint.latitude,dataPoint.longitude);
                        MarkerOptions markerOption = new MarkerOptions();
                        markerOption.position(endLng);
                        markerOption.title(dataPoint.desc);
                        markerOption.snippet("DefaultMarker");
                        aMap.addMarker(markerOption).setVisible(true);
                    }
                }else {
                    ToastUtil2.showToast(res.getMsg());
                }
            }

            @Override
            public void onFailed(String message) {
                dismissLoadingDialog();
                ToastUtil2.showToast(message);
            }
        });
        presenter.doRequest();
        showLoadingDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each MapView lifecycle method mirrors the activity's own so the map can create, pause,
        // resume, save and release its resources.
        mapView.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onRightClick() {
        // Without a successful, non-empty result there is nothing to show.
        if(detail==null||detail.noData){
            ToastUtil2.showToast("暂无数据");
            return;
        }
        // The popup is built once and receives detail only at creation; later taps just show it
        // again at the bottom.
        if(popup==null){
            popup=new HandRingPopup(this);
            popup.setOnPopupBackListener(this);
            popup.setData(detail);
            popup.showLocation(Gravity.BOTTOM);
        }else {
            popup.showLocation(Gravity.BOTTOM);
        }
    }
}
