/*
 * Carries no data; an instance signals only by its type.
 */
package com.elvitec.pat.msupportworker.ui.event;

public class EmptyEvent {
}
