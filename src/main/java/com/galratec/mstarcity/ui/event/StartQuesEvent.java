/*
 * Empty marker class with no fields, so its type alone carries meaning.
 */
package com.galratec.mstarcity.ui.event;

public class StartQuesEvent {
}
