/*
 * Plain data holder for a status code, message and success flag, plus one ServiceCountDetails
 * payload, which in turn holds a list of CountDetails price rows. Nothing here validates or
 * computes anything. Each setter stores its argument as given and each getter returns the stored
 * reference, so lists passed in or read out are shared with the caller, not copied. The toString
 * methods nest, so printing the outer object also prints the payload and every row in its list.
 */
package dranodor.net.res.nurse;

import java.util.ArrayList;

public class ServiceCountRes {

    /**
     * Until set, code stays 0 and succ stays false as unset primitive fields, while msg and obj
     * stay null.
     */
    private int code;
    private String msg;
    private boolean succ;
    /**
     * May be null, and toString then prints obj=null without failing, because string concatenation
     * turns null into the text null.
     */
    private ServiceCountDetails obj;

    @Override
    public String toString() {
        return "ServiceCountRes{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", succ=" + succ +
                ", obj=" + obj +
                '}';
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean isSucc() {
        return succ;
    }

    public void setSucc(boolean succ) {
        this.succ = succ;
    }

    public ServiceCountDetails getObj() {
        return obj;
    }

    public void setObj(ServiceCountDetails obj) {
        this.obj = obj;
    }

    /**
     * Static nested class, so it can be created without an outer ServiceCountRes instance.
     */
    public static class ServiceCountDetails {

        private String classificationId;
        private String createTime;
        private String creatorId;
        private String creatorType;
        private String h5Introduction;
        private String hosId;
        private String icon;
        private String id;
        private String logoIcon;
        /**
         * The field is spelled amout, and its accessors use the same spelling, getAmout and
         * setAmout.
         */
        private int amout;
        private int defaultValue;
        private boolean fileFlag;
        /**
         * Backs two accessor pairs, getHomeMealVoList/setHomeMealVoList and
         * getHomeMealVolList/setHomeMealVolList, so writing through either pair replaces what the
         * other pair returns.
         */
        private ArrayList<CountDetails> homeMealVoList;

        public int getAmout() {
            return amout;
        }

        public void setAmout(int amout) {
            this.amout = amout;
        }

        public int getDefaultValue() {
            return defaultValue;
        }

        public void setDefaultValue(int defaultValue) {
            this.defaultValue = defaultValue;
        }

        public boolean isFileFlag() {
            return fileFlag;
        }

        public void setFileFlag(boolean fileFlag) {
            this.fileFlag = fileFlag;
        }

        /**
         * Returns the stored list itself, so adding or removing rows changes this object's
         * contents; returns null if nothing was set.
         */
        public ArrayList<CountDetails> getHomeMealVoList() {
            return homeMealVoList;
        }

        public void setHomeMealVoList(ArrayList<CountDetails> homeMealVoList) {
            this.homeMealVoList = homeMealVoList;
        }

        public String getClassificationId() {
            return classificationId;
        }

        public void setClassificationId(String classificationId) {
            this.classificationId = classificationId;
        }

        /**
         * Lists every field, including those whose accessors come further down. homeMealVoList
         * prints through ArrayList.toString, which calls CountDetails.toString for each row.
         */
        @Override
        public String toString() {
            return "ServiceCountDetails{" +
                    "classificationId='" + classificationId + '\'' +
                    ", createTime='" + createTime + '\'' +
                    ", creatorId='" + creatorId + '\'' +
                    ", creatorType='" + creatorType + '\'' +
                    ", h5Introduction='" + h5Introduction + '\'' +
                    ", hosId='" + hosId + '\'' +
                    ", icon='" + icon + '\'' +
                    ", id='" + id + '\'' +
                    ", logoIcon='" + logoIcon + '\'' +
                    ", amout=" + amout +
                    ", defaultValue=" + defaultValue +
                    ", fileFlag=" + fileFlag +
                    ", homeMealVoList=" + homeMealVoList +
                    '}';
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getCreatorId() {
            return creatorId;
        }

        public void setCreatorId(String creatorId) {
            this.creatorId = creatorId;
        }

        public String getCreatorType() {
            return creatorType;
        }

        public void setCreatorType(String creatorType) {
            this.creatorType = creatorType;
        }

        public String getH5Introduction() {
            return h5Introduction;
        }

        public void setH5Introduction(String h5Introduction) {
            this.h5Introduction = h5Introduction;
        }

        public String getHosId() {
            return hosId;
        }

        public void setHosId(String hosId) {
            this.hosId = hosId;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getLogoIcon() {
            return logoIcon;
        }

        public void setLogoIcon(String logoIcon) {
            this.logoIcon = logoIcon;
        }

        /**
         * Second spelling of the accessor for homeMealVoList; it reads exactly what
         * getHomeMealVoList reads.
         */
        public ArrayList<CountDetails> getHomeMealVolList() {
            return homeMealVoList;
        }

        /**
         * Writes the same field as setHomeMealVoList, so whichever of the two is called last wins.
         */
        public void setHomeMealVolList(ArrayList<CountDetails> homeMealVolList) {
            this.homeMealVoList = homeMealVolList;
        }

        /**
         * Static nested row type. Prices come both as numbers (discountPrice, originalPrice) and
         * as strings (actualPrice and the four ...Change fields).
         */
        public static class CountDetails {

            /**
             * actualPrice is a String while discountPrice and originalPrice are doubles, so code
             * that compares or sums prices must parse this one first.
             */
            private String actualPrice;
            private int count;
            /**
             * Doubles hold binary fractions, so a value like 0.1 is not stored exactly; format it
             * before display.
             */
            private double discountPrice;
            private String discountRate;
            private double originalPrice;
            /**
             * Each ...Change string is set on its own; nothing in this class derives it from its
             * numeric or string counterpart or keeps the two in step.
             */
            private String discountPriceChange;
            private String discountRateChange;
            private String originalPriceChange;
            private String actualPriceChange;

            public String getActualPrice() {
                return actualPrice;
            }

            public String getActualPriceChange() {
                return actualPriceChange;
            }

            public void setActualPriceChange(String actualPriceChange) {
                this.actualPriceChange = actualPriceChange;
            }

            /**
             * Quotes String fields but not numeric ones. For example, actualPrice "9.90" with
             * count 2 prints as CountDetails{actualPrice='9.90', count=2, ...}, and a null string
             * prints as 'null'.
             */
            @Override
            public String toString() {
                return "CountDetails{" +
                        "actualPrice='" + actualPrice + '\'' +
                        ", count=" + count +
                        ", discountPrice=" + discountPrice +
                        ", discountRate='" + discountRate + '\'' +
                        ", originalPrice=" + originalPrice +
                        ", discountPriceChange='" + discountPriceChange + '\'' +
                        ", discountRateChange='" + discountRateChange + '\'' +
                        ", originalPriceChange='" + originalPriceChange + '\'' +
                        ", actualPriceChange='" + actualPriceChange + '\'' +
                        '}';
            }

            public void setActualPrice(String actualPrice) {
                this.actualPrice = actualPrice;
            }

            public String getDiscountPriceChange() {
                return discountPriceChange;
            }

            public void setDiscountPriceChange(String discountPriceChange) {
                this.discountPriceChange = discountPriceChange;
            }

            public String getDiscountRateChange() {
                return discountRateChange;
            }

            public void setDiscountRateChange(String discountRateChange) {
                this.discountRateChange = discountRateChange;
            }

            public String getOriginalPriceChange() {
                return originalPriceChange;
            }

            public void setOriginalPriceChange(String originalPriceChange) {
                this.originalPriceChange = originalPriceChange;
            }

            public int getCount() {
                return count;
            }

            public void setCount(int count) {
                this.count = count;
            }

            public double getDiscountPrice() {
                return discountPrice;
            }

            public void setDiscountPrice(double discountPrice) {
                this.discountPrice = discountPrice;
            }

            public String getDiscountRate() {
                return discountRate;
            }

            public void setDiscountRate(String discountRate) {
                this.discountRate = discountRate;
            }

            public double getOriginalPrice() {
                return originalPrice;
            }

            public void setOriginalPrice(double originalPrice) {
                this.originalPrice = originalPrice;
            }
        }
    }

}
