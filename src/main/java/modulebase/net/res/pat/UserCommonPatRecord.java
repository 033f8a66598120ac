/*
 * Plain serializable record that ties one card number to a hospital's id and name.
 */
package modulebase.net.res.pat;

import java.io.Serializable;

/**
 * 就诊人在某医院的就诊卡（病案号）
 */
public class UserCommonPatRecord implements Serializable {
    public String id;
    /*卡号（病案号）*/
    public String compatRecord;
    public String bookHosId;
    public String bookHosName;
}
