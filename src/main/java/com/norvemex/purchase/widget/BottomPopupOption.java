/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.norvemex.purchase.widget;

public class BottomPopupOption {

}
