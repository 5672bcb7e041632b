/*
 * Draws a scaled-down pitch with MIDP Graphics: outline, mid line, both boxes, each team's players
 * and the ball, all shifted by a fixed origin. Board coordinates are divided by scale, so with
 * scale 3 the 600 by 900 board becomes 200 by 300 pixels.
 */
import javax.microedition.lcdui.Graphics;

public class BoardRenderer implements BoardLayout
{
	private boolean visible;

	private static int originX = 3;
	private static int originY = 10;
	int scale;
	
	public BoardRenderer(int scale)
	{
		visible=true;
		this.scale=scale;
	}

	public void paint(Graphics g, Match match)
	{
		if (visible)
		{
			g.setColor(0x00000);
			// board
			g.drawRect(originX, originY, BOARD_WIDTH/scale, BOARD_HEIGHT/scale);
			// mid line
			g.drawLine(originX, originY+HALF_HEIGHT/scale, originX+BOARD_WIDTH/scale,
					originY+HALF_HEIGHT/scale);
			// penalty area
			g.drawRect(originX+(BOARD_WIDTH-BOX_WIDTH)/2/scale, originY, BOX_WIDTH/scale, BOX_HEIGHT/scale);
			// The lower boxes start at the board height minus the box height, divided by scale.
			// With scale 3, (900-166)/3 = 244 pixels below originY.
			g.drawRect(originX+(BOARD_WIDTH-BOX_WIDTH)/2/scale, originY+(BOARD_HEIGHT-BOX_HEIGHT)/scale,
					BOX_WIDTH/scale, BOX_HEIGHT/scale);
			// small box
			g.drawRect(originX+(BOARD_WIDTH-SMALL_BOX_WIDTH)/2/scale, originY,
					SMALL_BOX_WIDTH/scale, SMALL_BOX_HEIGHT/scale);
			g.drawRect(originX+(BOARD_WIDTH-SMALL_BOX_WIDTH)/2/scale,
					originY+(BOARD_HEIGHT-SMALL_BOX_HEIGHT)/scale, SMALL_BOX_WIDTH/scale,
					SMALL_BOX_HEIGHT/scale);
			// players
			for (int i = 1; i <= 2; i++)
			{
				// Team 1 is drawn blue and team 2 red. A missing team, or a missing unit, is
				// skipped.
				if (i == 1)
					g.setColor(0x0000ff);
				else
					g.setColor(0xff0000);
				Team team = match.getTeam(i);
				if (team != null)
				{
					for(int j=1; j<=Team.TEAM_SIZE; j++)
					{
						Player p = team.getUnit(j);
						if (p!=null)
							g.drawRect(originX+(p.getPosition().x)/scale, originY+(p.getPosition().y)/scale,1,1);
					}
				}
			}
			// ball
			g.setColor(0xffff64);
			g.drawRect(originX+(match.getBall().getPosition().x)/scale,
					originY+(match.getBall().getPosition().y)/scale, 1, 1);
		}
	}
}
