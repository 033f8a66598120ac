/*
 * obj holds a bmiFlag, a standard url and two GetHealthBmi objects, one for BMI and one for
 * walking steps.
 */
package dranodor.net.res.health;

import java.io.Serializable;

public class GetHealthPriInfoRes {
    public int code;
    public String msg;
    public GetHealthPriInfoObj obj;

    public static class GetHealthPriInfoObj implements Serializable {
        public boolean bmiFlag;
        public String bmiStandardUrl;
        public GetHealthBmi bmiInfo;
        /**
         * Same type as bmiInfo, so both carry bmi, weight, height, a name, a colour and a step
         * count; the primitive fields default to zero.
         */
        public GetHealthBmi walkStepInfo;
    }

    public static class GetHealthBmi implements Serializable {
        public double bmi;
        public double weight;
        public double height;
        public String bmiName;
        public String bmiColor;
        public int todayWalkStepNum;
    }
}
