/*
 * Pre-settlement result; payId, mcount and amount all arrive as strings.
 */
package mroom.net.res.pay;

import java.io.Serializable;

/**
 * 处方预结算：payId 和金额（分）
 */
public class RecipePayReadyRes implements Serializable {
    public String payId;
    //医保统筹
    public String mcount;
    public String amount;
}
