/*
 * Reports an alias or tag operation's error code, alias and tags.
 */
package com.wellebex.push;

import java.util.Set;

public interface ITagAliasResultCallBack {

    void result(int errorCode, String alias, Set<String> tags);

}
