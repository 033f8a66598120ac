/*
 * Empty event type with no fields or behaviour of its own.
 */
package mroom.ui.event;

public class BaseEvent {
}
