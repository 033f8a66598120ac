/*
 * Serializable registration input: a patient record plus two strings.
 */
package modulebase.ui.bean;

import java.io.Serializable;

import modulebase.net.res.pat.IllPatRes;

/**
 * 疾控门诊挂号参数：就诊人、工作单位、人员类别
 */
public class RegisterParams implements Serializable {
    public IllPatRes patRecord;//就诊人
    public String company;//工作单位
    public String personTypes;//人员类别
}
