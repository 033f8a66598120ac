/*
 * Plain result holder: the page class to open and the refresh events, in a list kept in the order
 * added.
 */
package com.brivinia.fenhuangpat.ui.getui;

import java.util.ArrayList;
import java.util.List;

import modulebase.ui.event.MBaseEvent;

/**
 * PushVo.getRefreshClass 的结果：点开通知时打开的页面，以及要发给已打开页面的刷新事件（按加入顺序）
 */
public class PushRoute {
    public Class<?> targetClass;
    public List<MBaseEvent> events = new ArrayList<>();
}
