/*
 * Wraps the list of prepayment deposit records as PayDetaile entries.
 */
package mhos.net.res.hospitalized;

import java.io.Serializable;
import java.util.List;

/**
 * 预缴金缴纳记录列表
 */
public class HospitalizedPayRecordRes implements Serializable {
    public List<PayDetaile> paymentrecord;
}
