package dranodor.net.res.nurse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;


public class DiseaseControllerRes implements Serializable {
    public DiseaseControllerRes.DiseaseControllerObj obj;

    public static class DiseaseControllerObj implements Serializable {
    }
}
