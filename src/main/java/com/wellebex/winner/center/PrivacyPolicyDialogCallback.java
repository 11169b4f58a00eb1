/*
 * Callback for the privacy-policy dialog: agree, or disagree with that dialog.
 */
package com.wellebex.winner.center;

public interface PrivacyPolicyDialogCallback {
	public void doAgreement();

	public void doDisagreement(PrivacyPolicyTipsDialog dialog);
}
