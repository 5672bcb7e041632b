/**
 * Holds the pitch geometry in board units for a 600 by 900 board: half sizes, penalty box, small
 * box and goal sizes, and ball and dot sizes. BoardRenderer and Team implement it to use these
 * names unqualified.
 */
public interface BoardLayout
{
	public static final int HALF_WIDTH = 600/2;
	public static final int HALF_HEIGHT = 900/2;
	public static final int PENALTY_SPOT = 90;
	public static final int BALL_RADIUS = 6;

	public static final int MARGIN = 600/30;
	public static final int PENALTY_ARC = 110;
	public static final int BOX_WIDTH = 310;
	public static final int BOX_HEIGHT = 166;
	public static final int GOAL_WIDTH = 70;
	public static final int SMALL_BOX_WIDTH = 140;
	public static final int SMALL_BOX_HEIGHT = 56;
	public static final int BOARD_WIDTH=600;
	public static final int BOARD_HEIGHT=900;
	public static final int RADIUS=50;
	public static final int DOT_SIZE=42;
}
