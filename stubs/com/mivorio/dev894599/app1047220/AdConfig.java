/*
 * Stand-in for the ad service's configuration, which this project does not hold: only the
 * placement that the screens name.
 */
package com.mivorio.dev894599.app1047220;

public final class AdConfig {

	private AdConfig() {
	}

	public enum Placement {
		CONTENT
	}
}
