/*
 * Holds a three-level area tree: the reply's list of provinces, each province with its cities, and
 * each city with its counties. Every level carries a name and a string id, read through getters.
 */
package dranodor.net.res.nurse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;


public class NurseChooseableRes implements Serializable {
    private int code;
    /**
     * Top of the tree; null when the reply had no list.
     */
    private ArrayList<NurseChooseableRes.ProvinceDe> obj;

    public int getCode() {
        return code;
    }

    public ArrayList<NurseChooseableRes.ProvinceDe> getObj() {
        return obj;
    }

    public static class ProvinceDe implements Serializable {
        private String areaName;
        /**
         * Same field name as in CityDe, but here each entry is a city.
         */
        private ArrayList<NurseChooseableRes.ProvinceDe.CityDe> subSysArea;
        private String id;

        public String getAreaName() {
            return areaName;
        }

        public ArrayList<NurseChooseableRes.ProvinceDe.CityDe> getSubSysArea() {
            return subSysArea;
        }

        public String getId() {
            return id;
        }

        /**
         * Middle level; its subSysArea holds counties rather than cities.
         */
        public static class CityDe implements Serializable {
            private String areaName;
            /**
             * Typed as ProvinceDe.CountyDe because CountyDe is a sibling of CityDe, not nested
             * inside it.
             */
            private ArrayList<NurseChooseableRes.ProvinceDe.CountyDe> subSysArea;
            private String id;

            public String getAreaName() {
                return areaName;
            }

            public ArrayList<NurseChooseableRes.ProvinceDe.CountyDe> getSubSysArea() {
                return subSysArea;
            }

            public String getId() {
                return id;
            }
        }

        /**
         * Leaf level, so it has no subSysArea.
         */
        public static class CountyDe implements Serializable {
            private String areaName;
            private String id;

            public String getAreaName() {
                return areaName;
            }

            public String getId() {
                return id;
            }
        }
    }
}
