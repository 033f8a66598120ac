/*
 * Reply wrapping one prescription's id and its page and PDF addresses in obj.
 */
package com.example.mbjpy.net.res;

/**
 * 处方详情：处方网页和处方笺 PDF 地址
 */
public class GetPreDeRes {
    public int code;
    public String msg;
    public GetPreDeObj obj;
    public static class GetPreDeObj {
        public String prescriptionId;
        public String prescriptionH5;
        public String prescriptionPdf;
    }

}
