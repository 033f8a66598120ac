package dranodor.net.res.nurse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;


public class DiseaseQsSwitchRes implements Serializable {
    public DiseaseQsSwitchRes.SwitchObj obj;

    public static class SwitchObj implements Serializable {
    }
}
