/*
 * Empty class with no fields or methods, so its instances carry no data.
 */
package lorrizo.ui.params;

public class PopupEvent {
}
