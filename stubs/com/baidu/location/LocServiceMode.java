/*
 * Stand-in for the Baidu location SDK, which can't be had here: the service modes that the game
 * names.
 */
package com.baidu.location;

public enum LocServiceMode {
	Immediat, Background
}
