/*
 * Static holder of a count, flag and name, with a count getter.
 */
package app.map;

public final class RuntimeState
{
	public static int count;
	public static boolean enabled;
	public static String name;

	public static int getCount()
	{
		return RuntimeState.count;
	}
}
