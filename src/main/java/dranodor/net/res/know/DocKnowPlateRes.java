/*
 * One board of voice knowledge items, as id and module name; unknown keys are ignored.
 */
package dranodor.net.res.know;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 医生知道板块
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DocKnowPlateRes implements Serializable {
    public String id;
    public String moduleName;
}
