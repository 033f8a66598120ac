// Stand-in for Baidu navigation's turn kinds (com.baidu.mapapi.walknavi.model).
package com.baidu.mapapi.walknavi.model;

public enum RouteGuideKind {
    NULL, FRONT, RIGHT_FRONT, RIGHT, RIGHT_BACK, BACK, LEFT_BACK, LEFT, LEFT_FRONT, END
}
