/*
 * Stand-in for the Baidu location SDK, which can't be had here: told when the position may have
 * changed.
 */
package com.baidu.location;

public interface LocationChangedListener {

	public void onLocationChanged();
}
