/*
 * Carries the whole hospital record, including its case number and binding count.
 */
package mhos.ui.event;

import mhos.net.res.registered.YyghYyxx;
import modulebase.ui.event.MBaseEvent;

/**
 * 选中医院，发给 cls 指定的界面
 */
public class HospitalSelectEvent extends MBaseEvent {
    public YyghYyxx hospital;
}
