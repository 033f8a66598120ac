/*
 * Holds two counts, one of users and one of services, under a reply code.
 */
package dranodor.net.res.nurse2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;


public class GetRequirementCountRes implements Serializable {
    public int code;
    public GetRequirementCountRes.GetRequirementCount obj;

    public static class GetRequirementCount implements Serializable {
        /**
         * Both are primitive ints, so a missing count reads as 0.
         */
        public int userNum;
        public int serviceNum;
    }
}
