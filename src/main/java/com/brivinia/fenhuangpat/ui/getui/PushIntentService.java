/*
 * Declares an empty class with no fields, methods or explicit constructors.
 */
package com.brivinia.fenhuangpat.ui.getui;

public class PushIntentService {

}
