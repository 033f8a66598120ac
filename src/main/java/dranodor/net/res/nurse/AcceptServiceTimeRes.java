/*
 * Response for available service times. A code and message wrapper holds TimeResObj, which carries
 * fee and timing settings plus a list of days, each day holding its bookable time slots. Jackson
 * fills the private fields through the setters and ignores unknown keys at every level. The nested
 * types only store and return values. Their toString methods print each level, descending through
 * obj, dateList and timeList.
 */
package dranodor.net.res.nurse;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)// 忽略没有的字段
public class AcceptServiceTimeRes implements Serializable {

    /**
     * Result code from the server; nothing here interprets it.
     */
    private int code;
    private String msg;
    /**
     * Payload; stays null if the response has no obj key.
     */
    private TimeResObj obj;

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

    public TimeResObj getObj() {
        return obj;
    }

    public void setObj(TimeResObj obj) {
        this.obj = obj;
    }

    @Override
    public String toString() {
        // Concatenating obj calls its toString, which in turn prints the nested day and slot
        // lists.
        return "AcceptServiceTimeRes{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", obj=" + obj +
                '}';
    }

    @JsonIgnoreProperties(ignoreUnknown = true)// 忽略没有的字段
    public static class TimeResObj implements Serializable {

        /**
         * Whole-number settings; keys missing from the JSON leave them at 0.
         */
        private int additionalFee;
        private int aheadOfHour;
        private int intervalMinutes;
        /**
         * Hint text sent with the settings, kept as received.
         */
        private String tooltip;
        /**
         * Days in server order; null if absent.
         */
        private ArrayList<TimeDate> dateList;

        @Override
        public String toString() {
            return "TimeResObj{" +
                    "additionalFee=" + additionalFee +
                    ", aheadOfHour=" + aheadOfHour +
                    ", intervalMinutes=" + intervalMinutes +
                    ", dateList=" + dateList +
                    ", tooltip='" + tooltip + '\'' +
                    '}';
        }

        public int getAdditionalFee() {
            return additionalFee;
        }

        public void setAdditionalFee(int additionalFee) {
            this.additionalFee = additionalFee;
        }

        public int getAheadOfHour() {
            return aheadOfHour;
        }

        public void setAheadOfHour(int aheadOfHour) {
            this.aheadOfHour = aheadOfHour;
        }

        public int getIntervalMinutes() {
            return intervalMinutes;
        }

        public ArrayList<TimeDate> getDateList() {
            return dateList;
        }

        public void setDateList(ArrayList<TimeDate> dateList) {
            this.dateList = dateList;
        }

        public String getTooltip() {
            return tooltip;
        }

        public void setTooltip(String tooltip) {
            this.tooltip = tooltip;
        }

        public void setIntervalMinutes(int intervalMinutes) {
            this.intervalMinutes = intervalMinutes;
        }

        /**
         * Second accessor pair over the same dateList field. Jackson treats each setter as its own
         * property, so either a dateList or a timeList key in this object fills the same list.
         */
        public ArrayList<TimeDate> getTimeList() {
            return dateList;
        }

        public void setTimeList(ArrayList<TimeDate> dateList) {
            this.dateList = dateList;
        }

        @JsonIgnoreProperties(ignoreUnknown = true)// 忽略没有的字段
        public static class TimeDate implements Serializable {

            private String date;
            private String dateName;
            /**
             * Slots for this day; null if absent.
             */
            private ArrayList<TimeDetals> timeList;

            @Override
            public String toString() {
                return "TimeDate{" +
                        "date='" + date + '\'' +
                        ", dateName='" + dateName + '\'' +
                        ", timeList=" + timeList +
                        '}';
            }

            public String getDate() {
                return date;
            }

            public void setDate(String date) {
                this.date = date;
            }

            public String getDateName() {
                return dateName;
            }

            public void setDateName(String dateName) {
                this.dateName = dateName;
            }

            public ArrayList<TimeDetals> getTimeList() {
                return timeList;
            }

            public void setTimeList(ArrayList<TimeDetals> timeList) {
                this.timeList = timeList;
            }

            @JsonIgnoreProperties(ignoreUnknown = true)// 忽略没有的字段
            public static class TimeDetals implements Serializable {

                private String actDate;
                private String time;
                private String showTime;
                /**
                 * Kept as text, unlike additionalFee, which is an int.
                 */
                private String fee;
                private String message;
                /**
                 * Defaults to false when the key is missing.
                 */
                private boolean flag;

                @Override
                public String toString() {
                    // Lists every field of the slot, so it is the innermost text printed by the
                    // outer toString calls.
                    return "TimeDetals{" +
                            "actDate='" + actDate + '\'' +
                            ", fee='" + fee + '\'' +
                            ", flag='" + flag + '\'' +
                            ", message='" + message + '\'' +
                            ", showTime='" + showTime + '\'' +
                            ", time='" + time + '\'' +
                            '}';
                }

                public String getActDate() {
                    return actDate;
                }

                public void setActDate(String actDate) {
                    this.actDate = actDate;
                }

                public String getFee() {
                    return fee;
                }

                public void setFee(String fee) {
                    this.fee = fee;
                }

                public boolean isFlag() {
                    return flag;
                }

                public void setFlag(boolean flag) {
                    this.flag = flag;
                }

                public String getMessage() {
                    return message;
                }

                public void setMessage(String message) {
                    this.message = message;
                }

                public String getShowTime() {
                    return showTime;
                }

                public void setShowTime(String showTime) {
                    this.showTime = showTime;
                }

                public String getTime() {
                    return time;
                }

                public void setTime(String time) {
                    this.time = time;
                }
            }
        }
    }
}
