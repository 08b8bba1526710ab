/*
 * Stand-in for the J2ME API (javax.microedition), which the j2ab bridge maps onto Android: only
 * the members that the game calls.
 */
package javax.microedition.io;

public class ConnectionNotFoundException extends java.io.IOException {

	public ConnectionNotFoundException(String message) {
		super(message);
	}
}
