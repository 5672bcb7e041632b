/**
 * Reports a position tied to another Positioned source, shifted back by half of its x and y
 * offsets. With offsets (20, 10), a source at (100, 50) reads as (90, 45). Without a source it
 * reports its own base point, and detach freezes the last tied position there. Every shifted
 * result is the same scratch Point, overwritten by the next call.
 */
public class PositionFollower implements Positioned {

    private Point basePosition;
    private Positioned source;
    private int offsetX;
    private int offsetY;

    Point scratch = new Point(0, 0);

    public PositionFollower(int offsetX, int offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.basePosition = new Point(0, 0);
        this.source = null;
    }

    public void setSource(Positioned source) {
        this.source = source;
    }

    public Point getPosition() {
        if (this.source == null) {
            return this.basePosition;
        }
        return this.applyOffset(this.source.getPosition());
    }

    public void setPosition(Point position) {
        if (this.source == null) {
            this.basePosition = this.applyOffset(position);
        }
    }

    public void setBasePosition(Point position) {
        this.basePosition = position;
    }

    public void detach() {
        if (this.source != null) {
            this.basePosition = this.applyOffset(this.source.getPosition());
        }
        this.source = null;
    }

    private Point applyOffset(Point p) {
        this.scratch.x = p.x - this.offsetX / 2;
        this.scratch.y = p.y - this.offsetY / 2;
        return this.scratch;
    }
}
