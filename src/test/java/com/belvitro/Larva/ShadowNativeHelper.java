/*
 * Robolectric shadow that replaces NativeHelper's native call. It records each call in sent as a
 * comma-joined string and returns 0, so tests can read what the game would have received, in
 * order.
 */
package com.belvitro.Larva;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

// the game's side of NativeHelper: keeps what the game gets, as "cmd,int,int,str"
@Implements(NativeHelper.class)
public class ShadowNativeHelper {
	/**
	 * Shared across all tests through static state. GameTest clears it before each test.
	 */
	static final List<String> sent = new ArrayList<String>();

	@Implementation
	protected static int callNativeCommand(int cmd_id, int param_int, int param_int2, String param_str) {
		sent.add(cmd_id + "," + param_int + "," + param_int2 + "," + param_str);
		return 0;
	}
}
