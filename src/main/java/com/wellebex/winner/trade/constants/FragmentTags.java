/*
 * Shared tag string used to label the fragment back stack.
 */
package com.wellebex.winner.trade.constants;

public class FragmentTags {

	public static String fragmentTag = "fragments"; // 碎片栈的标签
}
