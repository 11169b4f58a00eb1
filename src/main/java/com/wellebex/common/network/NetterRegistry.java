/*
 * Holds a static list of INetter objects, adding each one at most once by equals.
 */
package com.wellebex.common.network;

import java.util.ArrayList;
import java.util.List;

public class NetterRegistry {

	private static List<INetter> netters = new ArrayList<INetter>();

	public static void register(INetter netter) {
		if (netters.contains(netter)) {
			return;
		}

		netters.add(netter);
	}

}
