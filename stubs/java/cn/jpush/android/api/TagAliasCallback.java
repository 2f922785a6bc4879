// Stand-in for the JPush SDK (cn.jpush.android.api.TagAliasCallback): the answer to setAlias.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
	void gotResult(int code, String alias, Set<String> tags);
}
