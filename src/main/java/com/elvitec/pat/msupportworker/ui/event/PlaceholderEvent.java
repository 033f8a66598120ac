/*
 * Fieldless event type; any meaning lies in its class alone.
 */
package com.elvitec.pat.msupportworker.ui.event;

public class PlaceholderEvent {

}
