/*
 * Holds one reward order: the amount, id, expiry seconds, changed amount and status, all as
 * strings.
 */
package dranodor.net.res.nurse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;


public class RewardOrderRes implements Serializable {
    /**
     * Private, so it can only be read through getMoney; invalidSeconds and status have no getters
     * and are read directly.
     */
    private String money;
    public String id;
    public String invalidSeconds;
    public String changeMoney;
    public String status;

    public String getMoney() {
        return money;
    }

    public String getId() {
        return id;
    }

    public String getChangeMoney() {
        return changeMoney;
    }
}
