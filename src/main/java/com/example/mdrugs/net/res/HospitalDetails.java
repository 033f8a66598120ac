/*
 * Holds a hospital's name, phone, picture, short name and id as plain strings with no checks or
 * defaults, so any field never set stays null. The class implements Serializable, so instances can
 * go through Java serialization whole.
 */
package com.example.mdrugs.net.res;

import java.io.Serializable;

//医院详情
public class HospitalDetails implements Serializable {
    private String hosName;
    private String hosPhone;
    private String hosPic;
    private String hosShortname;
    private String id;

    /**
     * Each string is wrapped in single quotes, so an unset name prints as 'null' and an empty one
     * as ''.
     */
    @Override
    public String toString() {
        return "HospitalDetails{" +
                "hosName='" + hosName + '\'' +
                ", hosPhone='" + hosPhone + '\'' +
                ", hosPic='" + hosPic + '\'' +
                ", hosShortname='" + hosShortname + '\'' +
                ", id='" + id + '\'' +
                '}';
    }

    public String getHosName() {
        return hosName;
    }

    public void setHosName(String hosName) {
        this.hosName = hosName;
    }

    public String getHosPhone() {
        return hosPhone;
    }

    public void setHosPhone(String hosPhone) {
        this.hosPhone = hosPhone;
    }

    public String getHosPic() {
        return hosPic;
    }

    public void setHosPic(String hosPic) {
        this.hosPic = hosPic;
    }

    public String getHosShortname() {
        return hosShortname;
    }

    public void setHosShortname(String hosShortname) {
        this.hosShortname = hosShortname;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
