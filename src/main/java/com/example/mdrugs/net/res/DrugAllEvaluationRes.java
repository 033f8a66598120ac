/*
 * Models a page of drug evaluations: a status triple (succ, msg, code) around one
 * DrugAllEvaluation payload. The payload pairs a list of DrugEvaluationState entries with a list
 * of EvaluateDetail records declared in DrugDetailsRes, plus lastPage and empty flags. Each state
 * entry holds a name, tooltip, selection flag and count. All classes only store and return what
 * their setters receive.
 */
package com.example.mdrugs.net.res;

import java.util.ArrayList;

public class DrugAllEvaluationRes {
    private boolean succ;
    private String msg;
    private int code;
    /**
     * Null until setObj is called, and toString then prints obj=null.
     */
    private DrugAllEvaluation obj;

    @Override
    public String toString() {
        return "DrugAllEvaluationRes{" +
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

    public DrugAllEvaluation getObj() {
        return obj;
    }

    public void setObj(DrugAllEvaluation obj) {
        this.obj = obj;
    }

    public static class DrugAllEvaluation {
        /**
         * lastPage and empty are independent flags. Neither is computed from list, so isEmpty can
         * return false while list is null or has no elements.
         */
        private boolean lastPage;
        private boolean empty;
        /**
         * getStat and getList return these stored lists themselves, not copies, so changes through
         * them alter this object.
         */
        private ArrayList<DrugEvaluationState> stat;
        private ArrayList<DrugDetailsRes.DetailsRes.Evaluate.EvaluateDetail> list;

        @Override
        public String toString() {
            return "DrugAllEvaluation{" +
                    "lastPage=" + lastPage +
                    ", empty=" + empty +
                    ", stat=" + stat +
                    ", list=" + list +
                    '}';
        }

        public boolean isEmpty() {
            return empty;
        }

        public boolean isLastPage() {
            return lastPage;
        }

        public void setLastPage(boolean lastPage) {
            this.lastPage = lastPage;
        }

        public void setEmpty(boolean empty) {
            this.empty = empty;
        }

        public ArrayList<DrugEvaluationState> getStat() {
            return stat;
        }

        public void setStat(ArrayList<DrugEvaluationState> stat) {
            this.stat = stat;
        }

        public ArrayList<DrugDetailsRes.DetailsRes.Evaluate.EvaluateDetail> getList() {
            return list;
        }

        public void setList(ArrayList<DrugDetailsRes.DetailsRes.Evaluate.EvaluateDetail> list) {
            this.list = list;
        }

    }

    /**
     * 评价状态
     */
    public static class DrugEvaluationState {

        /**
         * Stored as given; toString quotes it, printing name='null' when unset.
         */
        private String name;

        private String toolTip;

        /**
         * 是否选中此状态
         */
        private boolean select;

        /**
         * 数量
         */
        private int num;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getToolTip() {
            return toolTip;
        }

        public void setToolTip(String toolTip) {
            this.toolTip = toolTip;
        }

        /**
         * Nothing across the stat list enforces a single selection; each entry's select is set on
         * its own, so several entries or none can be true at once.
         */
        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        /**
         * Returns the int stored by setNum with no range check, so zero or negative counts pass
         * through unchanged.
         */
        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        @Override
        public String toString() {
            return "DrugEvaluationState{" +
                    "name='" + name + '\'' +
                    ", toolTip='" + toolTip + '\'' +
                    ", select=" + select +
                    ", num=" + num +
                    '}';
        }
    }
}
