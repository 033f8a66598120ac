/*
 * Empty marker event: it carries no data, so only its type tells subscribers anything.
 */
package dranodor.ui.event;

public class PatientListRefreshEvent {

}
