/*
 * Event that carries an IllPatRes patient result as a public field.
 */
package modulebase.ui.event;

import modulebase.net.res.pat.IllPatRes;

public class BJPYPatEvent {

    public IllPatRes illPatRes ;
}
