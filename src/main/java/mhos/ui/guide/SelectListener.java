package mhos.ui.guide;

/**
 * Has no methods. The adapters only check whether one has been set.
 */
public interface SelectListener {
}
