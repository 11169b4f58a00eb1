package com.wellebex.armo.compatible;

/**
 * 消息：a message of the Handler's queue, with the Runnable to run or the Handler it is delivered to.
 */
public class AhQuote {
	Runnable callback;
	Handler target;

	public Handler getTarget() {
		return target;
	}
}
