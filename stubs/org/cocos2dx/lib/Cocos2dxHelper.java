// Stand-in for the cocos2d-x engine's helper: keeps the expansion file's path that the engine reads its assets from.
package org.cocos2dx.lib;

public class Cocos2dxHelper {
	public static String sApkExpansionPath;

	public static void setApkExpansionPath(String path) {
		sApkExpansionPath = path;
	}
}
