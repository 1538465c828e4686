/*
 * Global debug switch that is public, mutable and starts as true.
 */
package org.velnero.node.library;

public class GMDebugUtils {

	public static boolean DEBUG = true;
}
