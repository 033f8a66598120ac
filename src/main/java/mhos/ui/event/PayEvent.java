/*
 * Inpatient event whose type decides whether amount or hosInfo is the meaningful field.
 */
package mhos.ui.event;

import mhos.net.res.hospitalized.Hzzyxx;
import modulebase.ui.event.MBaseEvent;

/**
 * 住院：type 1 预缴金已缴纳（amount 元），2 切换住院记录（hosInfo）
 */
public class PayEvent extends MBaseEvent {
    public int type;
    public double amount;
    public Hzzyxx hosInfo;
}
