/*
 * Adds two fields to ConsultsRes, a payment countdown and a start gap text; Jackson skips unknown
 * JSON keys.
 */
package dranodor.net.res.consult1;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * 问诊单（列表、详情）：问诊详情加支付剩余秒数和距离开始的分钟数
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ConsultInfoDTO extends ConsultsRes {

    public int payWaitSeconds;
    public String betweenConsultTime;
}
