/*
 * Holds one unpaid charge line from JSON, with every value as a string.
 */
package mroom.net.res.prescription;

import java.io.Serializable;

public class UnpaidDrug implements Serializable {


    public String itemName;//项目名
    public String usage;
    public String itemNumber;
    public String itemUnit;
    public String itemUnitPrice;
    public String feq;
    public String itemAmount;

    public String itemType;
}
