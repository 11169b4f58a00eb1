/*
 * Public string fields describing a page request, plus a nested Modify holder, all kept by @Keep
 * through code shrinking.
 */
package com.wellebex.user.model;

import android.support.annotation.Keep;

@Keep
public final class H5forwardNative {

	@Keep
	public String pageID;

	@Keep
	public String type;

	@Keep
	public String title;

	@Keep
	public String url;

	@Keep
	public String target;


	@Keep
	public Modify modify;

	@Keep
	public static final class Modify {

		/**
		 * 默认值为空
		 */
		@Keep
		public String headColor = "";

	}

}
