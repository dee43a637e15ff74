// Stand-in for the maker's permission SDK (not served by any registry): the permission result callback.
package com.youyi.yypermissionlibrary.SDK;

public interface OnPerListener {
    void result(boolean success, String failInfo);
}
