/*
 * Serializable patient record with personal, contact and diagnosis fields, an IllPatRes reference,
 * and a selection flag that starts true.
 */
package mroom.ui.patient;

import java.io.Serializable;

import modulebase.net.res.pat.IllPatRes;

public class PatientInfo implements Serializable {
    public int age,gender;
    public String name,idCard,diagnosis,phone,address,occupation,nation,remark,createTime;
    public double height;
    public IllPatRes illPatient;
    public boolean selected=true;
}
