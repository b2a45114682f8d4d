/*
 * Stand-in for JPush's TagAliasCallback: the push SDK is not available here; JPushInterface
 * reports the result of setAlias through it.
 */
package cn.jpush.android.api;

import java.util.Set;

/**
 * The result of setting the alias (and tags) of this device: code 0 means success.
 */
public interface TagAliasCallback {

	void gotResult(int responseCode, String alias, Set<String> tags);
}
