/*
 * Holds a list of person records. Each PersonDetails mixes private fields read through getters
 * with public fields that can be changed in place, and it may point to a WelfareNumberResultVo
 * that holds a remaining count as text.
 */
package dranodor.net.res.nurse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;


public class PersonRes implements Serializable {
    /**
     * There is no outer code or message; the reply is just this list, which may be null.
     */
    private ArrayList<PersonRes.PersonDetails> list;

    public ArrayList<PersonRes.PersonDetails> getList() {
        return list;
    }

    public static class PersonDetails implements Serializable {
        /**
         * Primitive, so it reads 0 when absent rather than null.
         */
        private int age;
        /**
         * Public, and also readable through getName.
         */
        public String name;
        private String sex;
        private String dictionariesName;
        public String id;
        private String phone;
        /**
         * A string, not a boolean, so compare its text rather than testing it for truth.
         */
        private String isWelfareUser;
        /**
         * Null when the reply carries no such object, so check it before reading surplusNumber.
         */
        private PersonRes.WelfareNumberResultVo welfareNumberResultVo;
        private String dictionariesId;
        private String idNumber;
        /**
         * The fields from here down are public, have no getters and can be changed in place.
         */
        public String freeType;
        /**
         * A mutable selection flag that is false by default; it is the only boolean in the class.
         */
        public boolean isChoosed;
        public String mainOrderFlag;
        public String refundFlag;
        public String welfareFlag;
        public String enjoyHealthFlag;

        public int getAge() {
            return age;
        }

        public String getName() {
            return name;
        }

        public String getSex() {
            return sex;
        }

        public String getDictionariesName() {
            return dictionariesName;
        }

        public String getId() {
            return id;
        }

        public String getPhone() {
            return phone;
        }

        public String getIsWelfareUser() {
            return isWelfareUser;
        }

        public PersonRes.WelfareNumberResultVo getWelfareNumberResultVo() {
            return welfareNumberResultVo;
        }

        public String getDictionariesId() {
            return dictionariesId;
        }

        public String getIdNumber() {
            return idNumber;
        }
    }

    public static class WelfareNumberResultVo implements Serializable {
        /**
         * Text, not a number.
         */
        public String surplusNumber;
    }
}
