/*
 * Models a reply carrying the choice lists for a patient-details form: a status code, a message
 * and a success flag wrapped around one ListObj. ListObj groups several option lists that share
 * the AddressType shape, a three-level region tree built from ProvinceObj, CityObj and AreaObj,
 * and a list of hospitals. Every type here is a plain holder with public fields and a toString
 * that calls into its children, so printing the top object prints the whole tree down to each
 * area.
 */
package com.elvitec.pat.msupportworker.net.res;

import java.util.ArrayList;

/**
 * When decoded with Gson, as the tasks in this package decode their replies, the field names serve
 * as JSON keys unchanged. Renaming one leaves it null, or 0 and false for primitives, after
 * decoding.
 */
public class GetPatientDetailsRes {
    public int code;
    public String msg;
    public boolean succ;
    /**
     * Null when the reply carries no obj key, so readers must check it before walking any of the
     * lists below.
     */
    public ListObj obj;

    /**
     * Each list here is null, not empty, when its key is absent from the reply. Code that loops
     * over one needs a null check first.
     */
    public static class ListObj {
        /**
         * Like the other AddressType lists, each entry gets only the AddressType fields its JSON
         * carries. Fields meant for other lists stay null.
         */
        public ArrayList<AddressType> addressTypeList;
        public ArrayList<AddressType> heightList;//身高
        public ArrayList<AddressType> relationshipList;//与病人关系
        public ArrayList<AddressType> selfCareList;//护理自理及能力
        public ArrayList<AddressType> weightList;//体重
        public ArrayList<AddressType> ageList;//年龄
        /**
         * Root of the region tree. Each ProvinceObj holds its cities in subSysArea, and each
         * CityObj holds its AreaObj entries in its own subSysArea, giving three levels in all.
         */
        public ArrayList<ProvinceObj> sysAreaList;
        /**
         * Hospitals come as a flat list, separate from the region tree, and nothing here links a
         * hospital to an area id.
         */
        public ArrayList<SysHosObj> sysHosList;
        /**
         * Shares AddressType with the other lists even though it holds service types. Which fields
         * an entry fills depends on the reply, not on this class.
         */
        public ArrayList<AddressType> serviceTypeList;//服务类型

        /**
         * Lists print through ArrayList.toString, which calls each element's toString. A null list
         * prints as null.
         */
        @Override
        public String toString() {
            return "ListObj{" +
                    "addressTypeList=" + addressTypeList +
                    ", heightList=" + heightList +
                    ", relationshipList=" + relationshipList +
                    ", selfCareList=" + selfCareList +
                    ", weightList=" + weightList +
                    ", ageList=" + ageList +
                    ", sysAreaList=" + sysAreaList +
                    ", sysHosList=" + sysHosList +
                    ", serviceTypeList=" + serviceTypeList +
                    '}';
        }
    }

    /**
     * Carries two name fields, hosName and hospitalName, and two address fields, hosAddress and
     * address, plus a short name. Nothing here chooses between them, so display code must pick
     * which to read and handle the others being null.
     */
    public static class SysHosObj {
        public String hosAddress;
        public String hosName;
        public String id;
        public String address;
        public String hospitalName;
        public String hosShortname;

        @Override
        public String toString() {
            return "SysHosObj{" +
                    "hosAddress='" + hosAddress + '\'' +
                    ", hosName='" + hosName + '\'' +
                    ", id='" + id + '\'' +
                    ", address='" + address + '\'' +
                    ", hospitalName='" + hospitalName + '\'' +
                    ", hosShortname='" + hosShortname + '\'' +
                    '}';
        }
    }

    /**
     * Top level of the region tree, with the same five scalar fields as CityObj. Its getters and
     * setters only pass the public fields through and add no checks.
     */
    public static class ProvinceObj {
        public String areaLevel;
        public String areaName;
        /**
         * isDefaultSelect and openArea are Strings, not booleans, so checks on them compare text.
         * The accepted values are not fixed by this class.
         */
        public String isDefaultSelect;
        public String id;
        public String openArea;
        /**
         * Holds the CityObj children. It is null for a province whose reply has no subSysArea key.
         */
        public ArrayList<CityObj> subSysArea;

        public String getAreaLevel() {
            return areaLevel;
        }

        public void setAreaLevel(String areaLevel) {
            this.areaLevel = areaLevel;
        }

        public String getAreaName() {
            return areaName;
        }

        public void setAreaName(String areaName) {
            this.areaName = areaName;
        }

        public String getIsDefaultSelect() {
            return isDefaultSelect;
        }

        public void setIsDefaultSelect(String isDefaultSelect) {
            this.isDefaultSelect = isDefaultSelect;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getOpenArea() {
            return openArea;
        }

        public void setOpenArea(String openArea) {
            this.openArea = openArea;
        }

        public ArrayList<CityObj> getSubSysArea() {
            return subSysArea;
        }

        public void setSubSysArea(ArrayList<CityObj> subSysArea) {
            this.subSysArea = subSysArea;
        }

        @Override
        public String toString() {
            return "ProvinceObj{" +
                    "areaLevel='" + areaLevel + '\'' +
                    ", areaName='" + areaName + '\'' +
                    ", isDefaultSelect='" + isDefaultSelect + '\'' +
                    ", id='" + id + '\'' +
                    ", openArea='" + openArea + '\'' +
                    ", subSysArea=" + subSysArea +
                    '}';
        }
    }

    /**
     * Middle level of the tree. It has the same field names as ProvinceObj, but its subSysArea
     * holds AreaObj, so the two classes cannot stand in for each other in code that walks the
     * tree.
     */
    public static class CityObj {
        public String areaLevel;
        public String areaName;
        public String isDefaultSelect;
        public String id;
        public String openArea;
        /**
         * Holds AreaObj children, which have no list of their own, so walking stops here one level
         * down.
         */
        public ArrayList<AreaObj> subSysArea;

        public String getAreaLevel() {
            return areaLevel;
        }

        public void setAreaLevel(String areaLevel) {
            this.areaLevel = areaLevel;
        }

        public String getAreaName() {
            return areaName;
        }

        public void setAreaName(String areaName) {
            this.areaName = areaName;
        }

        public String getIsDefaultSelect() {
            return isDefaultSelect;
        }

        public void setIsDefaultSelect(String isDefaultSelect) {
            this.isDefaultSelect = isDefaultSelect;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getOpenArea() {
            return openArea;
        }

        public void setOpenArea(String openArea) {
            this.openArea = openArea;
        }

        public ArrayList<AreaObj> getSubSysArea() {
            return subSysArea;
        }

        public void setSubSysArea(ArrayList<AreaObj> subSysArea) {
            this.subSysArea = subSysArea;
        }

        @Override
        public String toString() {
            return "CityObj{" +
                    "areaLevel='" + areaLevel + '\'' +
                    ", areaName='" + areaName + '\'' +
                    ", isDefaultSelect='" + isDefaultSelect + '\'' +
                    ", id='" + id + '\'' +
                    ", openArea='" + openArea + '\'' +
                    ", subSysArea=" + subSysArea +
                    '}';
        }
    }

    /**
     * Leaf of the region tree. It has no subSysArea, and it is the only level that carries
     * superId.
     */
    public static class AreaObj {
        public String areaLevel;
        public String areaName;
        public String id;
        public String isDefaultSelect;
        public String openArea;
        /**
         * Stored as plain text. Nothing in this class uses it to find a parent CityObj.
         */
        public String superId;

        public String getAreaLevel() {
            return areaLevel;
        }

        public void setAreaLevel(String areaLevel) {
            this.areaLevel = areaLevel;
        }

        public String getAreaName() {
            return areaName;
        }

        public void setAreaName(String areaName) {
            this.areaName = areaName;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getIsDefaultSelect() {
            return isDefaultSelect;
        }

        public void setIsDefaultSelect(String isDefaultSelect) {
            this.isDefaultSelect = isDefaultSelect;
        }

        public String getOpenArea() {
            return openArea;
        }

        public void setOpenArea(String openArea) {
            this.openArea = openArea;
        }

        public String getSuperId() {
            return superId;
        }

        public void setSuperId(String superId) {
            this.superId = superId;
        }

        @Override
        public String toString() {
            return "AreaObj{" +
                    "areaLevel='" + areaLevel + '\'' +
                    ", areaName='" + areaName + '\'' +
                    ", id='" + id + '\'' +
                    ", isDefaultSelect='" + isDefaultSelect + '\'' +
                    ", openArea='" + openArea + '\'' +
                    ", superId='" + superId + '\'' +
                    '}';
        }
    }

    /**
     * One shape serves every option list in ListObj. It holds the fields of all of them side by
     * side, so any single entry usually has most of them null.
     */
    public static class AddressType {
        /**
         * A String rather than a boolean, so selection state is compared as text.
         */
        public String isChecked;
        public String serviceAddressType;
        public String serviceAddressTypeName;

        /**
         * Raw and display values come in pairs: height with heightShow, weight with weightShow,
         * and age with ageShow.
         */
        public String heightShow;
        public String height;
        public String dictId;
        public String dictVal;
        public String selfCare;
        public String selfCareName;
        public String weight;
        public String weightShow;
        public String age;
        public String ageShow;
        /**
         * id, dicValue and dicKey are decoded like the rest, but toString leaves them out, so
         * logged entries do not show them.
         */
        public String id;
        public String dicValue;
        public String dicKey;

        @Override
        public String toString() {
            return "AddressType{" +
                    "isChecked='" + isChecked + '\'' +
                    ", serviceAddressType='" + serviceAddressType + '\'' +
                    ", serviceAddressTypeName='" + serviceAddressTypeName + '\'' +
                    ", heightShow='" + heightShow + '\'' +
                    ", height='" + height + '\'' +
                    ", dictId='" + dictId + '\'' +
                    ", dictVal='" + dictVal + '\'' +
                    ", selfCare='" + selfCare + '\'' +
                    ", selfCareName='" + selfCareName + '\'' +
                    ", weight='" + weight + '\'' +
                    ", weightShow='" + weightShow + '\'' +
                    ", age='" + age + '\'' +
                    ", ageShow='" + ageShow + '\'' +
                    '}';
        }
    }

    /**
     * Prints code, msg and succ, then calls into obj. The output holds every list and the full
     * region tree, or null when obj is absent.
     */
    @Override
    public String toString() {
        return "GetPatientDetailsRes{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", succ=" + succ +
                ", obj=" + obj +
                '}';
    }
}
