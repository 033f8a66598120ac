/*
 * Read-only envelope of saved service addresses: code, msg, a succ flag and a list of
 * AddressDetails. Fields are private with getters only, so they are filled by reflection-based
 * parsing.
 */
package dranodor.net.res.nurse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;


public class AddressListRes implements Serializable {
    private int code;
    private String msg;
    private boolean succ;
    private ArrayList<AddressListRes.AddressDetails> list;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isSucc() {
        return succ;
    }

    /**
     * Returns the stored list itself, or null when absent; changes to it alter this response.
     */
    public ArrayList<AddressListRes.AddressDetails> getList() {
        return list;
    }

    /**
     * Each address carries province, city and country names with matching codes, street and detail
     * text, a money value, a message and an int defaultSelection.
     */
    public static class AddressDetails implements Serializable {
        private String provinceName;
        private String cityName;
        private String countryName;
        private String street;
        private String detailAddress;
        private String provinceCode;
        private String cityCode;
        private String countryCode;
        /**
         * The only public field here, and it has no getter, so callers read it directly.
         */
        public String addressLongitudeLatitude;
        private String id;
        /**
         * money is a primitive double, so it reads 0.0 when the key is absent.
         */
        private double money;
        private String message;
        private int defaultSelection;

        public String getProvinceName() {
            return provinceName;
        }

        public String getCityName() {
            return cityName;
        }

        public String getCountryName() {
            return countryName;
        }

        public String getStreet() {
            return street;
        }

        public String getDetailAddress() {
            return detailAddress;
        }

        public String getProvinceCode() {
            return provinceCode;
        }

        public String getCityCode() {
            return cityCode;
        }

        public String getCountryCode() {
            return countryCode;
        }

        public String getId() {
            return id;
        }

        public double getMoney() {
            return money;
        }

        public String getMessage() {
            return message;
        }

        public int getDefaultSelection() {
            return defaultSelection;
        }
    }
}
