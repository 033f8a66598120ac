// Stand-in for Baidu walk navigation's route-plan errors (com.baidu.mapapi.walknavi.model).
package com.baidu.mapapi.walknavi.model;

public enum WalkRoutePlanError {
    NET_ERR, SERVER_UNUSUAL, PARSE_FAIL, DISTANCE_MORE_THAN_50KM, IS_NOT_SUPPORT_INDOOR_NAVI
}
