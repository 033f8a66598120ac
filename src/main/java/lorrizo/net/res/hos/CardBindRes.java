/*
 * Response whose obj carries a patientId; Jackson skips JSON properties this class does not
 * declare instead of failing.
 */
package lorrizo.net.res.hos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import modulebase.net.res.MBaseResult;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CardBindRes extends MBaseResult {

    public CardObj obj;

    public static class CardObj {
        public String patientId;
    }
}
