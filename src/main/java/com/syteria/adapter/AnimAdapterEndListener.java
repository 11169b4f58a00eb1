/*
 * Animator listener tied to an AnimAdapter whose end callback has an empty body, so animation ends
 * trigger nothing.
 */
package com.syteria.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class AnimAdapterEndListener extends AnimatorListenerAdapter {

	final AnimAdapter adapter;

	AnimAdapterEndListener(AnimAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
	}

}
