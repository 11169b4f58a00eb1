/*
 * Empty marker interface; EventError extends it to group error definitions.
 */
package com.wellebex.armo.t2sdk.interfaces.error;

public interface CommonError {
}
