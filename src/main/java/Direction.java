/**
 * Enumeration of possible directions.
 * All possible directions are binary encoded
 * and can therefore be combined by adding them up
 * for example RIGHT_DOWN=RIGHT+DOWN
 */
public class Direction
{
	// ends
	public static final int UP=1;
	public static final int RIGHT=2;
	public static final int DOWN=4;
	public static final int LEFT=8;
	// combos
	public static final int UP_RIGHT=UP+RIGHT;
	public static final int RIGHT_DOWN=RIGHT+DOWN;
	public static final int DOWN_LEFT=DOWN+LEFT;
	public static final int LEFT_UP=LEFT+UP;
	/**
	 * NONE matches no case in Point.move.
	 */
	public static final int NONE=0;
}
