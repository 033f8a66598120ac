/*
 * Request for adding a patient. Most fields are private and can be written only through their
 * setters, while userType and postStationId are public and assigned directly. No getters are
 * defined, so the values can't be read back through this class. Nothing here checks the values, so
 * null or empty strings pass through exactly as given.
 */
package dranodor.net.req.nurse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import modulebase.net.req.MBaseReq;


public class AddPatientReq extends MBaseReq {
    private String patientId;
    private String idNumber;
    private String name;
    private String phone;
    private String loginUserId;
    private String dictionariesId;
    public String userType;
    public String postStationId;

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setLoginUserId(String loginUserId) {
        this.loginUserId = loginUserId;
    }

    public void setDictionariesId(String dictionariesId) {
        this.dictionariesId = dictionariesId;
    }
}
