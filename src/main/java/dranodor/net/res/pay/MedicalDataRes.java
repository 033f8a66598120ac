/*
 * Holds a code and a message; the code is a string here, not an int.
 */
package dranodor.net.res.pay;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;


public class MedicalDataRes implements Serializable {
    public String code;
    public String msg;
}
