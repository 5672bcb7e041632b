/**
 * Interface to switch position for a
 * movable object.
 */
public interface Positioned
{
	/**
	 * The Point returned is an object with changeable public fields.
	 */
	public Point getPosition();
	public void setPosition(Point point);

}
