// Stand-in for Baidu bike navigation (com.baidu.mapapi.bikenavi). There is no navigation engine or map
// data here: the engine reports that it could not start, and no guidance view is made.
package com.baidu.mapapi.bikenavi;

import android.app.Activity;
import android.view.View;

import com.baidu.mapapi.bikenavi.adapter.IBEngineInitListener;
import com.baidu.mapapi.bikenavi.adapter.IBRouteGuidanceListener;
import com.baidu.mapapi.bikenavi.adapter.IBRoutePlanListener;
import com.baidu.mapapi.bikenavi.adapter.IBTTSPlayer;
import com.baidu.mapapi.bikenavi.model.BikeRoutePlanError;
import com.baidu.mapapi.bikenavi.params.BikeNaviLaunchParam;

public class BikeNavigateHelper {
    private static final BikeNavigateHelper INSTANCE = new BikeNavigateHelper();

    public static BikeNavigateHelper getInstance() {
        return INSTANCE;
    }

    public void initNaviEngine(Activity activity, IBEngineInitListener listener) {
        if (listener != null) {
            listener.engineInitFail();
        }
    }

    public void routePlanWithParams(BikeNaviLaunchParam param, IBRoutePlanListener listener) {
        if (listener != null) {
            listener.onRoutePlanStart();
            listener.onRoutePlanFail(BikeRoutePlanError.SERVER_UNUSUAL);
        }
    }

    /** The guidance view; null, as no route was planned. */
    public View onCreate(Activity activity) {
        return null;
    }

    public void setRouteGuidanceListener(Activity activity, IBRouteGuidanceListener listener) {
    }

    public void setTTsPlayer(IBTTSPlayer player) {
    }

    public void startBikeNavi(Activity activity) {
    }

    public void resume() {
    }

    public void pause() {
    }

    public void quit() {
    }
}
