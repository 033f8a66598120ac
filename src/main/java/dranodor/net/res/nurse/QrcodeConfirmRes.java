/*
 * Holds only a reply code and a message, with public fields and no nested data.
 */
package dranodor.net.res.nurse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;


public class QrcodeConfirmRes implements Serializable {
    public int code;
    public String msg;
}
