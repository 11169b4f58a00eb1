/*
 * Declares an empty class with no fields or methods.
 */
package com.wellebex.otc.aip.dialog;

public class DialogStub {
}
