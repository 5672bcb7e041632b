/**
 * A point in a coordinate system. Wraps integers.
 */
public class Point
{
	public int x,y;
	
	public Point()
	{
		this(0,0);
	}
	public Point(int pX, int pY)
	{
		this.x=pX;
		this.y=pY;
	}
	
	public void setPosition(int pX, int pY)
	{
		this.x=pX;
		this.y=pY;
	}
	
	/**
	 * Only the four single directions move the point, so combined values such as UP_RIGHT, and
	 * NONE, leave it unchanged. Moving left or up stops at 0, while moving right or down has no
	 * upper bound.
	 */
	public void move(int direction, int distance)
	{
		switch(direction)
		{
			case Direction.LEFT:
				x-=distance;
					x= (x<0)? 0 : x;
				break;
			case Direction.UP:
				y-=distance;
					y= (y<0)? 0 : y;
				break;
			case Direction.RIGHT:
				x+=distance;
				break;
			case Direction.DOWN:
				y+=distance;
				break;
		}
	}
	
	public String toString()
	{
		return new String("x="+x+" y="+y);
	}
	
	public boolean sameAs(Point point)
	{
		return (point.x==x && point.y==y);
	}
	
	public Object clone()
	{
		return new Point(x,y);
	}
}
