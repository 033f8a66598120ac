// Stand-in for Baidu walk navigation (com.baidu.mapapi.walknavi). There is no navigation engine or map
// data here: the engine reports that it could not start, and no guidance view is made.
package com.baidu.mapapi.walknavi;

import android.app.Activity;
import android.view.View;

import com.baidu.mapapi.walknavi.adapter.IWEngineInitListener;
import com.baidu.mapapi.walknavi.adapter.IWRouteGuidanceListener;
import com.baidu.mapapi.walknavi.adapter.IWRoutePlanListener;
import com.baidu.mapapi.walknavi.adapter.IWTTSPlayer;
import com.baidu.mapapi.walknavi.model.WalkRoutePlanError;
import com.baidu.mapapi.walknavi.params.WalkNaviLaunchParam;

public class WalkNavigateHelper {
    private static final WalkNavigateHelper INSTANCE = new WalkNavigateHelper();

    public static WalkNavigateHelper getInstance() {
        return INSTANCE;
    }

    public void initNaviEngine(Activity activity, IWEngineInitListener listener) {
        if (listener != null) {
            listener.engineInitFail();
        }
    }

    public void routePlanWithParams(WalkNaviLaunchParam param, IWRoutePlanListener listener) {
        if (listener != null) {
            listener.onRoutePlanStart();
            listener.onRoutePlanFail(WalkRoutePlanError.SERVER_UNUSUAL);
        }
    }

    /** The guidance view; null, as no route was planned. */
    public View onCreate(Activity activity) {
        return null;
    }

    public void setRouteGuidanceListener(Activity activity, IWRouteGuidanceListener listener) {
    }

    public void setTTsPlayer(IWTTSPlayer player) {
    }

    public void startWalkNavi(Activity activity) {
    }

    public void resume() {
    }

    public void pause() {
    }

    public void quit() {
    }
}
