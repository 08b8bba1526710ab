/*
 * Stand-in for the Baidu location SDK, which can't be had here: gets each answer as JSON.
 */
package com.baidu.location;

public interface ReceiveListener {

	public void onReceive(String json);
}
