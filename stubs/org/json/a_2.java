/*
 * Stand-in for the Welvefen ad SDK's JSON exception (an ad service, not rebuilt).
 */
package org.json;

public class a_2 extends Exception {

	public a_2(String message) {
		super(message);
	}
}
