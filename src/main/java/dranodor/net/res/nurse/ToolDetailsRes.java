/*
 * Holds a list of consumable items. Each item has a name, detail name, spec name, id, an integer
 * amount and a money value stored as a double.
 */
package dranodor.net.res.nurse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;


public class ToolDetailsRes implements Serializable {
    private int code;
    /**
     * May be null, and getList returns this same list.
     */
    private ArrayList<ToolDetailsRes.Details> list;

    public int getCode() {
        return code;
    }

    public ArrayList<ToolDetailsRes.Details> getList() {
        return list;
    }

    public static class Details implements Serializable {
        /**
         * Primitive int, so it reads 0 when absent.
         */
        private int amount;
        private String detailName;
        private String specificationName;
        private String consumablesId;
        private String name;
        /**
         * Stored as a double, unlike the string money fields elsewhere, so binary rounding
         * applies: for example, 0.1 + 0.2 gives 0.30000000000000004.
         */
        private double money;

        public int getAmount() {
            return amount;
        }

        public String getDetailName() {
            return detailName;
        }

        public String getSpecificationName() {
            return specificationName;
        }

        public String getConsumablesId() {
            return consumablesId;
        }

        public String getName() {
            return name;
        }

        public double getMoney() {
            return money;
        }
    }
}
