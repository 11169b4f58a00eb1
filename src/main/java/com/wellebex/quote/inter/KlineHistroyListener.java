/*
 * Callback interface with one method that receives an int result and a String post.
 */
package com.wellebex.quote.inter;

public interface KlineHistroyListener {
	void histroy(int result, String post);
}
