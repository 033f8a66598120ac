/*
 * Holds the result of an order-confirmation response: a status triple (succ, msg, code) plus one
 * ConfirmOrder payload. ConfirmOrder defines no types of its own. It reuses the cart summary,
 * freight detail and cart-group entries declared in DrugAddToCenterRes.AddToCenter, so any change
 * to those nested classes also changes this payload. Both classes only store and return values
 * through getters and setters. Each toString prints every field and nests the children's own
 * toString output.
 */
package com.example.mdrugs.net.res;

import java.io.Serializable;
import java.util.ArrayList;

public class ConfirmOrderRes {
    private boolean succ;
    private String msg;
    private int code;
    /**
     * Null until setObj is called, and toString prints obj=null meanwhile; getObj returns the
     * stored reference itself, so edits to it change this response.
     */
    private ConfirmOrder obj;

    @Override
    public String toString() {
        return "ConfirmOrderRes{" +
                "succ=" + succ +
                ", msg='" + msg + '\'' +
                ", code=" + code +
                ", obj=" + obj +
                '}';
    }

    public boolean isSucc() {
        return succ;
    }

    public void setSucc(boolean succ) {
        this.succ = succ;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public ConfirmOrder getObj() {
        return obj;
    }

    public void setObj(ConfirmOrder obj) {
        this.obj = obj;
    }

    /**
     * Implements Serializable, so Java serialization of an instance also needs each non-null field
     * value to be serializable; the three reused nested types and ArrayList implement it.
     */
    public static class ConfirmOrder implements Serializable {
        private DrugAddToCenterRes.AddToCenter.CartSummary cartSummary;
        private DrugAddToCenterRes.AddToCenter.FreightDetail freightDetail;
        /**
         * Same element type as AddToCenter.shoppingCartInfos, but held under the name cartDetails;
         * getCartDetails returns the stored list itself rather than a copy, so edits through it
         * change this object.
         */
        private ArrayList<DrugAddToCenterRes.AddToCenter.ShoppingCartInfos> cartDetails;
        private String freightCollectSwitch;

        public DrugAddToCenterRes.AddToCenter.CartSummary getCartSummary() {
            return cartSummary;
        }

        public void setCartSummary(DrugAddToCenterRes.AddToCenter.CartSummary cartSummary) {
            this.cartSummary = cartSummary;
        }

        public DrugAddToCenterRes.AddToCenter.FreightDetail getFreightDetail() {
            return freightDetail;
        }

        public void setFreightDetail(DrugAddToCenterRes.AddToCenter.FreightDetail freightDetail) {
            this.freightDetail = freightDetail;
        }

        public ArrayList<DrugAddToCenterRes.AddToCenter.ShoppingCartInfos> getCartDetails() {
            return cartDetails;
        }

        public String getFreightCollectSwitch() {
            return freightCollectSwitch;
        }

        public void setFreightCollectSwitch(String freightCollectSwitch) {
            this.freightCollectSwitch = freightCollectSwitch;
        }

        @Override
        public String toString() {
            return "ConfirmOrder{" +
                    "cartSummary=" + cartSummary +
                    ", freightDetail=" + freightDetail +
                    ", cartDetails=" + cartDetails +
                    ", freightCollectSwitch='" + freightCollectSwitch + '\'' +
                    '}';
        }

        public void setCartDetails(ArrayList<DrugAddToCenterRes.AddToCenter.ShoppingCartInfos> cartDetails) {
            this.cartDetails = cartDetails;
        }
    }
}
