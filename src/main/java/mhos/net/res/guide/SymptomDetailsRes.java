/*
 * Holds one accompanying symptom of a body part, with its description.
 */
package mhos.net.res.guide;

import java.io.Serializable;

/**
 * 导诊：伴随症状
 */
public class SymptomDetailsRes implements Serializable {
    public String id;
    public String partId;
    public String symName;
    public String description;//伴随症状描述
}
