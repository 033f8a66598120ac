/*
 * Holds a success flag, an error message and a single data string.
 */
package dranodor.net.res.pay;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;


public class MedicalPayRes implements Serializable {
    public boolean success;
    public String errMsg;
    public String data;
}
