/*
 * Models the response to adding a drug to the cart: a status triple (succ, msg, code) around one
 * AddToCenter payload that describes the whole cart. The payload nests three levels. AddToCenter
 * holds the cart-wide CartSummary, a FreightDetail and a list of ShoppingCartInfos groups. Each
 * group holds a hospital, its own CartSummary and FreightDetail, and a list of DrugsInfo entries,
 * and each DrugsInfo holds one drug with its own CartSummary. CartSummary and FreightDetail are
 * therefore shared shapes used at several levels. Every class only stores what its setters are
 * given; no field is computed from another, and no flag change spreads up or down the levels.
 */
package com.example.mdrugs.net.res;

import java.io.Serializable;
import java.util.ArrayList;

import modulebase.ui.view.images.ImageItem;

public class DrugAddToCenterRes {
    private boolean succ;
    private String msg;
    private int code;
    /**
     * Null until setObj is called, in which case toString shows obj=null; getObj hands back this
     * same reference.
     */
    private AddToCenter obj;

    @Override
    public String toString() {
        return "DrugAddToCenterRes{" +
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

    public AddToCenter getObj() {
        return obj;
    }

    public void setObj(AddToCenter obj) {
        this.obj = obj;
    }

    /**
     * Cart-level payload; it does not implement Serializable, while the classes nested inside it
     * do.
     */
    public static class AddToCenter {
        private CartSummary cartSummary;
        /**
         * Kept apart from shoppingCartInfos: isEmpty returns this flag as set and never looks at
         * the list, so a null or empty list can sit beside empty == false.
         */
        private boolean empty;
        /**
         * Cart-wide selection flag; setting it does not change the selected flags of the groups or
         * drugs below it.
         */
        private boolean selected;
        private FreightDetail freightDetail;
        /**
         * getShoppingCartInfos returns this list itself rather than a copy, so callers that add,
         * remove or reorder groups through it change this object.
         */
        private ArrayList<ShoppingCartInfos> shoppingCartInfos;

        @Override
        public String toString() {
            return "AddToCenter{" +
                    "cartSummary=" + cartSummary +
                    ", empty=" + empty +
                    ", selected=" + selected +
                    ", freightDetail=" + freightDetail +
                    ", shoppingCartInfos=" + shoppingCartInfos +
                    '}';
        }

        public CartSummary getCartSummary() {
            return cartSummary;
        }

        public void setCartSummary(CartSummary cartSummary) {
            this.cartSummary = cartSummary;
        }

        public boolean isEmpty() {
            return empty;
        }

        public void setEmpty(boolean empty) {
            this.empty = empty;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public FreightDetail getFreightDetail() {
            return freightDetail;
        }

        public void setFreightDetail(FreightDetail freightDetail) {
            this.freightDetail = freightDetail;
        }

        public ArrayList<ShoppingCartInfos> getShoppingCartInfos() {
            return shoppingCartInfos;
        }

        public void setShoppingCartInfos(ArrayList<ShoppingCartInfos> shoppingCartInfos) {
            this.shoppingCartInfos = shoppingCartInfos;
        }

        /**
         * Money totals used at three levels: the whole cart (AddToCenter.cartSummary), one group
         * (ShoppingCartInfos.hosSummary) and one drug (DrugsInfo.drugSummary).
         */
        public static class CartSummary implements Serializable {
            /**
             * Each double here has a matching str field, and the two are stored separately:
             * setActualPayable(10.0) leaves strActualPayable as it was, so toString then shows
             * actualPayable=10.0 beside strActualPayable='null' if the string was never set.
             */
            private double actualPayable;
            private double amountPayable;
            private double discountPayable;
            /**
             * Count held as an int, separate from the double money fields; it is stored as given,
             * with no check against zero or negative values.
             */
            private int amount;
            private String strActualPayable;
            private String strAmountPayable;
            private String strDiscountPayable;
            /**
             * Text twin of totalPayable; setTotalPayable never updates it, so both setters must be
             * called to keep them in step.
             */
            private String strTotalPayable;
            private double totalPayable;

            public double getActualPayable() {
                return actualPayable;
            }

            public String getStrTotalPayable() {
                return strTotalPayable;
            }

            /**
             * Prints every field, each double through Double.toString, so 12.5 appears as 12.5 and
             * a whole 10 appears as 10.0; unset strings appear as 'null' in quotes.
             */
            @Override
            public String toString() {
                return "CartSummary{" +
                        "actualPayable=" + actualPayable +
                        ", amountPayable=" + amountPayable +
                        ", discountPayable=" + discountPayable +
                        ", amount=" + amount +
                        ", strActualPayable='" + strActualPayable + '\'' +
                        ", strAmountPayable='" + strAmountPayable + '\'' +
                        ", strDiscountPayable='" + strDiscountPayable + '\'' +
                        ", strTotalPayable='" + strTotalPayable + '\'' +
                        ", totalPayable=" + totalPayable +
                        '}';
            }

            public void setStrTotalPayable(String strTotalPayable) {
                this.strTotalPayable = strTotalPayable;
            }

            public double getTotalPayable() {
                return totalPayable;
            }

            public void setTotalPayable(double totalPayable) {
                this.totalPayable = totalPayable;
            }

            public void setActualPayable(double actualPayable) {
                this.actualPayable = actualPayable;
            }

            public double getAmountPayable() {
                return amountPayable;
            }

            public void setAmountPayable(double amountPayable) {
                this.amountPayable = amountPayable;
            }

            public double getDiscountPayable() {
                return discountPayable;
            }

            public void setDiscountPayable(double discountPayable) {
                this.discountPayable = discountPayable;
            }

            public int getAmount() {
                return amount;
            }

            public void setAmount(int amount) {
                this.amount = amount;
            }

            public String getStrActualPayable() {
                return strActualPayable;
            }

            public void setStrActualPayable(String strActualPayable) {
                this.strActualPayable = strActualPayable;
            }

            public String getStrAmountPayable() {
                return strAmountPayable;
            }

            public void setStrAmountPayable(String strAmountPayable) {
                this.strAmountPayable = strAmountPayable;
            }

            public String getStrDiscountPayable() {
                return strDiscountPayable;
            }

            public void setStrDiscountPayable(String strDiscountPayable) {
                this.strDiscountPayable = strDiscountPayable;
            }
        }

        /**
         * Freight data used both for the whole cart (AddToCenter.freightDetail) and for each group
         * (ShoppingCartInfos.freightDetail); the two are separate objects unless a caller passes
         * the same one to both setters.
         */
        public static class FreightDetail implements Serializable {
            /**
             * As in CartSummary, each double here has a str twin that is set on its own, so fee
             * and strFee can disagree if only one setter is called.
             */
            private double fee;
            private double freeShippingFee;
            private String feeDesc;
            private String tooltip;
            private String strFee;
            private String strFreeShippingFee;
            /**
             * Not derived from fee or freeShippingFee: isFree returns whatever setFree stored, so
             * free can be true while fee is above zero.
             */
            private boolean free;

            public double getFee() {
                return fee;
            }

            public String getStrFee() {
                return strFee;
            }

            public void setStrFee(String strFee) {
                this.strFee = strFee;
            }

            @Override
            public String toString() {
                return "FreightDetail{" +
                        "fee=" + fee +
                        ", freeShippingFee=" + freeShippingFee +
                        ", feeDesc='" + feeDesc + '\'' +
                        ", tooltip='" + tooltip + '\'' +
                        ", strFee='" + strFee + '\'' +
                        ", strFreeShippingFee='" + strFreeShippingFee + '\'' +
                        ", free=" + free +
                        '}';
            }

            public boolean isFree() {
                return free;
            }

            public void setFree(boolean free) {
                this.free = free;
            }

            public String getStrFreeShippingFee() {
                return strFreeShippingFee;
            }

            public void setStrFreeShippingFee(String strFreeShippingFee) {
                this.strFreeShippingFee = strFreeShippingFee;
            }

            public void setFee(double fee) {
                this.fee = fee;
            }

            public double getFreeShippingFee() {
                return freeShippingFee;
            }

            public void setFreeShippingFee(double freeShippingFee) {
                this.freeShippingFee = freeShippingFee;
            }

            public String getFeeDesc() {
                return feeDesc;
            }

            public void setFeeDesc(String feeDesc) {
                this.feeDesc = feeDesc;
            }

            public String getTooltip() {
                return tooltip;
            }

            public void setTooltip(String tooltip) {
                this.tooltip = tooltip;
            }
        }

        /**
         * One group of cart entries tied to a HospitalDetails value, with that group's own totals,
         * freight and drug list.
         */
        public static class ShoppingCartInfos implements Serializable {
            /**
             * selected and selectedToDelete are two independent flags; setting one leaves the
             * other untouched, and neither is copied into this group's DrugsInfo entries.
             */
            private boolean selected;
            private boolean selectedToDelete;
            private HospitalDetails sysHos;
            private CartSummary hosSummary;
            /**
             * getDrugsInfo returns this list itself, so changes made through it show up in this
             * group and in its toString output.
             */
            private ArrayList<DrugsInfo> drugsInfo;
            private FreightDetail freightDetail;
            private String buyerMessage;//买家留言

            @Override
            public String toString() {
                // Prints freightDetail first, ahead of the other fields, so the output order
                // differs from the declaration order.
                return "ShoppingCartInfos{" +
                        "freightDetail=" + freightDetail +
                        ", selected=" + selected +
                        ", selectedToDelete=" + selectedToDelete +
                        ", sysHos=" + sysHos +
                        ", hosSummary=" + hosSummary +
                        ", drugsInfo=" + drugsInfo +
                        ", buyerMessage='" + buyerMessage + '\'' +
                        '}';
            }

            public boolean isSelectedToDelete() {
                return selectedToDelete;
            }

            public void setSelectedToDelete(boolean selectedToDelete) {
                this.selectedToDelete = selectedToDelete;
            }

            public String getBuyerMessage() {
                return buyerMessage;
            }

            public void setBuyerMessage(String buyerMessage) {
                this.buyerMessage = buyerMessage;
            }

            public FreightDetail getFreightDetail() {
                return freightDetail;
            }

            public void setFreightDetail(FreightDetail freightDetail) {
                this.freightDetail = freightDetail;
            }

            public boolean isSelected() {
                return selected;
            }

            public void setSelected(boolean selected) {
                this.selected = selected;
            }

            public HospitalDetails getSysHos() {
                return sysHos;
            }

            public void setSysHos(HospitalDetails sysHos) {
                this.sysHos = sysHos;
            }

            public CartSummary getHosSummary() {
                return hosSummary;
            }

            public void setHosSummary(CartSummary hosSummary) {
                this.hosSummary = hosSummary;
            }

            public ArrayList<DrugsInfo> getDrugsInfo() {
                return drugsInfo;
            }

            public void setDrugsInfo(ArrayList<DrugsInfo> drugsInfo) {
                this.drugsInfo = drugsInfo;
            }

            /**
             * One drug line in a group: the drug record, its own CartSummary, a remark, two
             * selection flags and a list of images.
             */
            public static class DrugsInfo implements Serializable {
                /**
                 * Reuses the drug type nested in DrugDetailsRes, so this entry's toString embeds
                 * that object's own toString output.
                 */
                private DrugDetailsRes.DetailsRes.DrugDetails drug;
                private CartSummary drugSummary;
                private String remark;
                /**
                 * As at group level, selected and selectedToDelete are stored separately, and no
                 * setter here changes the other flag or the enclosing group's flags.
                 */
                private boolean selected;
                private boolean selectedToDelete;
                /**
                 * getImages returns the stored list itself, not a copy; it stays null until
                 * setImages is called.
                 */
                private ArrayList<ImageItem> images;

                public ArrayList<ImageItem> getImages() {
                    return images;
                }

                public boolean isSelectedToDelete() {
                    return selectedToDelete;
                }

                public void setSelectedToDelete(boolean selectedToDelete) {
                    this.selectedToDelete = selectedToDelete;
                }

                @Override
                public String toString() {
                    return "DrugsInfo{" +
                            "drug=" + drug +
                            ", drugSummary=" + drugSummary +
                            ", remark='" + remark + '\'' +
                            ", selected=" + selected +
                            ", selectedToDelete=" + selectedToDelete +
                            ", images=" + images +
                            '}';
                }

                public void setImages(ArrayList<ImageItem> images) {
                    this.images = images;
                }

                public DrugDetailsRes.DetailsRes.DrugDetails getDrug() {
                    return drug;
                }

                public void setDrug(DrugDetailsRes.DetailsRes.DrugDetails drug) {
                    this.drug = drug;
                }

                public CartSummary getDrugSummary() {
                    return drugSummary;
                }

                public void setDrugSummary(CartSummary drugSummary) {
                    this.drugSummary = drugSummary;
                }

                public String getRemark() {
                    return remark;
                }

                public void setRemark(String remark) {
                    this.remark = remark;
                }

                public boolean isSelected() {
                    return selected;
                }

                public void setSelected(boolean selected) {
                    this.selected = selected;
                }

            }
        }
    }
}
