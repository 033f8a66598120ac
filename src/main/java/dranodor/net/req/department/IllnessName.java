/*
 * Serializable pair of an illness id and its name.
 */
package dranodor.net.req.department;

import java.io.Serializable;

/**
 * 疾病名称
 */
public class IllnessName implements Serializable {
    public String id;
    public String illnessName;
}
