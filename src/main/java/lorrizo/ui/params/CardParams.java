/*
 * Carries an Hzxx value, a card number and an int code.
 */
package lorrizo.ui.params;

import modulebase.ui.params.BaseParams;

import lorrizo.net.res.hos.Hzxx;

public class CardParams extends BaseParams {
    public Hzxx hospitalInfo;
    public String cardNo;
    public int code;
}
