/*
 * Lazily created singleton holding the current flow number, which stays 0 until setFlow is called.
 */
package core.net.manager.flow;

/**
 * 当前所在的就诊流程（如 3 为同意复诊开药知情同意书后进入的复诊开药）
 */
public class FlowManager {

    private static FlowManager instance;
    private int flow;

    public static synchronized FlowManager getInstance() {
        if (instance == null) {
            instance = new FlowManager();
        }
        return instance;
    }

    public void setFlow(int flow) {
        this.flow = flow;
    }
}
