/*
 * Pairs the activity class a push targets with the events it posts.
 */
package com.app.ui.getui;

import java.util.ArrayList;
import java.util.List;

import modulebase.ui.event.MBaseEvent;

public class PushRoute {
    public Class<?> activityClass;
    public List<MBaseEvent> events = new ArrayList<>();
}
