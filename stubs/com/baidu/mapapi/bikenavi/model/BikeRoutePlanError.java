// Stand-in for Baidu bike navigation's route-plan errors (com.baidu.mapapi.bikenavi.model).
package com.baidu.mapapi.bikenavi.model;

public enum BikeRoutePlanError {
    NET_ERR, SERVER_UNUSUAL, PARSE_FAIL, DISTANCE_MORE_THAN_50KM, IS_NOT_SUPPORT_INDOOR_NAVI
}
