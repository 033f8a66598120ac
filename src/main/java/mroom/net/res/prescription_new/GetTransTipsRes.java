/*
 * Response holder with a status code, a success flag, a message and a list of entries, each
 * pairing pay and express type codes and names with raw and formatted prices.
 */
package mroom.net.res.prescription_new;

import java.util.ArrayList;

public class GetTransTipsRes {

    public int code;
    public boolean succ;
    public String msg;
    public ArrayList<GetTransTipsObj> list;

    public static class GetTransTipsObj{

        public String price;
        public String payTypeCode;
        public String show;
        public String title;
        public String payTypeName;
        public String formatPrice;
        public String expressTypeCode;
        public String expressTypeName;
    }
}
