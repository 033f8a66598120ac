/*
 * Response listing care institutions; each entry has an id, name, logo, phone and address, and
 * InstitutionAdapter shows the name, address and logo.
 */
package com.elvitec.pat.msupportworker.net.res;

import java.util.ArrayList;

/**
 * 某医院、某服务类型下的护工月嫂机构
 */
public class GetInstitutionListRes {
    public int code;
    public String msg;
    public ArrayList<InstitutionObj> list;

    public static class InstitutionObj {
        public String id;
        public String companyName;
        public String companyLogo;
        public String companyPhone;
        public String companyAddress;
    }
}
