/*
 * Returns a doctor's evaluation list together with the doctor; list is a raw List, so element
 * types are not checked at compile time.
 */
package dranodor.net.res.evaluate;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

import modulebase.net.res.doc.DocRes;

/**
 * 医生评价列表和医生
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EvaluateResultObject implements Serializable {
    public List list;
    public DocRes userDoc;
}
