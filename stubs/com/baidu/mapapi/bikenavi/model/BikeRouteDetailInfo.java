// Stand-in for Baidu bike navigation's route detail (com.baidu.mapapi.bikenavi.model).
package com.baidu.mapapi.bikenavi.model;

public class BikeRouteDetailInfo {
}
