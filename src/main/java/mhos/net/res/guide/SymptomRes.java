/*
 * Holds one symptom with its id, name and body-part id.
 */
package mhos.net.res.guide;

import java.io.Serializable;

/**
 * 导诊：部位下的症状
 */
public class SymptomRes implements Serializable {
    public String id;//症状id
    public String partId;//部位id
    public String symName;//症状名称
}
