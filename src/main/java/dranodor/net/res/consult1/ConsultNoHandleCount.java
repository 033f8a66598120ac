/*
 * Carries the unhandled consult count as a String, so callers must parse it before any arithmetic.
 */
package dranodor.net.res.consult1;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 未处理的问诊数
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ConsultNoHandleCount implements Serializable {

    public String noHandleCount;
}
