/*
 * Marker event with no fields, so only its type carries meaning.
 */
package modulebase.ui.event;

public class CloseActivityEvent {
    public CloseActivityEvent() {
    }
}
