/*
 * Empty class with no state; an instance conveys only its type.
 */
package com.example.mbjpy.ui.event;

public class BJPYAddAdviceEvent {
}
