/*
 * Pairs a praise record's id with its consult id; unknown JSON keys are skipped during parsing.
 */
package dranodor.net.res.consult1;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 评价（点赞）信息
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ConsultPraiseRecord implements Serializable {

    public String id;
    public String consultId;
}
