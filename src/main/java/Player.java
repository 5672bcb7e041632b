// this class contains API necessary for other class and
// also handle basic functionalities.
public class Player implements Positioned {
    protected Point position, defaultPosition, target, startPosition;
    protected int speed, velocityX, velocityY, moveTicks, baseSpeed;
    private int angle, number, index;
    private String name;
    private Team team;
    protected int behaviour;

    // at the moment only idle and moving needed here
    public static final int BEHAVIOUR_IDLE = 1;
    public static final int BEHAVIOUR_KICK = 2;
    public static final int BEHAVIOUR_PASS= 3;
    public static final int BEHAVIOUR_RECEIVE = 4;
    public static final int BEHAVIOUR_MOVING = 5;
    /**
     * Shares the value 3 with BEHAVIOUR_PASS, so the two cannot be told apart by value.
     */
    public static final int BEHAVIOUR_WAIT = 3;

    // distances checked by isWithinRange and isWithinCloseRange
    public int distanceX, distanceY;

    public Player(int no, Team team) {
        this("", no, team, 0);
    }

    public Player(String n, int no, Team team, int baseSpeed) {
        name = n;
        position = new Point(0, 0);
        defaultPosition = new Point(0, 0);
        target = new Point(0, 0);
        startPosition = new Point(0, 0);
        // defaults facing up
        angle = 1;
        speed = 0;
        this.baseSpeed = baseSpeed;
        number = no;
        // idle mode
        behaviour = BEHAVIOUR_IDLE;
        this.team = team;
    }

    public Team getTeam() {
        return team;
    }

    public void setTeam(Team team) {
        this.team = team;
    }

    public int getBehaviour() {
        return behaviour;
    }

    public void setBehaviour(int behaviour) {
        this.behaviour = behaviour;
    }

    /**
     * placeAt, sets to a location without showing any movement
     */
    public void placeAt(int x, int y) {
        position = new Point(x, y);
    }

    public void setPosition(Point position) {
        this.position = position;
    }

    /**
     * setDefaultPosition
     * 
     * neutral position for same team
     */ 
    public void setDefaultPosition(int x, int y) {
        defaultPosition.x = x;
        defaultPosition.y = y;
    }

    /**
     * move, advances the player by one tick
     */ 
    public void move() {

        if (behaviour != Player.BEHAVIOUR_MOVING) {
            if (speed == 0) return;

            // The integer division drops any remainder below 100, so a speed under 100 gives no
            // motion; e.g. speed 1000 gives multiplier 10 and a step of offset*10/100 per tick.
            int multiplier = speed / 100;
            int speedPerSec = BallMover.xOffsets[angle] * multiplier;
            int newx = speedPerSec / 100;
            speedPerSec = BallMover.yOffsets[angle] * multiplier;
            int newy = speedPerSec / 100;
            position.x += newx;
            position.y += newy;

        } else {

            // Arrival ends the move and resets speed and behaviour through stop.
            if (target.x == position.x && target.y == position.y) {
                stop();
                return;
            }

            // Position is recomputed from the start point as velocity * ticks / 100, not added per
            // tick, so rounding does not accumulate; e.g. velocityX 150 at tick 3 gives +4.
            int addedX = velocityX * moveTicks / 100;
            int addedY = velocityY * moveTicks / 100;

            int newx = startPosition.x;
            int newy = startPosition.y;
            newx += addedX;
            newy += addedY;
            moveTicks += 1;

            // check range in x and correct angle accordingly
            // check if range x has reached or passed (left or right)
            if (target.x > position.x) { //right
                position.x = newx;
                // Clamps an overshoot to the target so the player never passes it on this axis.
                if (target.x < position.x) {
                    position.x = target.x;
                }
            } else if (target.x < position.x) { //left
                position.x = newx;
                if (target.x > position.x) {
                    position.x = target.x;
                }
            } else {
                // if in same x, adjust angle and velocity
                if (velocityY < 0 && velocityY > - 200) { //up
                    velocityY = -200;
                    angle = 1;
                } else if (velocityY > 0 && velocityY < 200) { //down
                    velocityY = 200;
                    angle = 17;
                }
                if (velocityY == 0) {
                    position.y = target.y;
                }
            }

            // check range in y and correct angle accordingly
            // check if range y has reached or passed (up or down)
            if (target.y > position.y) { //down, y increases downward
                position.y = newy;
                if (target.y < position.y) {
                    position.y = target.y;
                }
            } else if (target.y < position.y) { //up
                position.y = newy;
                if (target.y > position.y) {
                    position.y = target.y;
                }
            }
        }
    }

    public Point getPosition() {
        return position;
    }

    public int getX() {
        return getPosition().x;
    }

    public int getY() {
        return getPosition().y;
    }

    public void setSpeed(int sp) {
        speed = sp;
    }

    public int getSpeed() {
        return speed;
    }

    public int getBaseSpeed() {
        return baseSpeed;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getNumber() {
        return number;
    }

    public void setAngle(int angle) {
        this.angle = angle;
    }

    public int getAngle() {
        return angle;
    }

    public boolean isNearBall(BallMover ball) {

        int x = Math.abs(position.x - ball.getPosition().x);
        int y = Math.abs(position.y - ball.getPosition().y);
        
        // Also needs the ball's height below 3.
        if ((x < 10 && y < 10) && ball.getHeight() < 3) {
            return true;
        }
        return false;
    }

    public boolean isWithinRange() {

        if (distanceX < 120 && distanceY < 120) {
            return true;
        }
        return false;
    }

    public boolean isWithinCloseRange() {

        if (distanceX < 50 && distanceY < 50) {
            return true;
        }
        return false;
    }

    public String toString() {
        
        return new String(
            number + "/locX:" + position.x + "/locY:" + position.y + "/angle:" + angle + 
            "/spX:" + velocityX + "/spY:" + velocityY + "/sp:" + speed + "/beh:" + behaviour +
            "/name:" + name + "/WToLocX:" + target.x + "/WToLocY:" + target.y +
            "/FlocX:"+ startPosition.x + "/FlocY:" + startPosition.y +
            "/DefLocX:"+ defaultPosition.x + "/DefLocY:" + defaultPosition.y);
    }

    /**
     * startMovingTo, sets the velocity and angle
     * this player keeps until he reaches the point
     */
    public void startMovingTo(Point p) {

        // Target equals position: no move is started and the player stops.
        if (p.x == position.x && p.y == position.y) {
            speed = 0;
            behaviour = BEHAVIOUR_IDLE;
            return;
        }

        behaviour = BEHAVIOUR_MOVING;
        // Stores the caller's Point, not a copy, so a later change to that object moves the
        // target.
        target = p;

        // make sure start is also correct
        startPosition.x = position.x;
        startPosition.y = position.y;

        // give it a momentum based  on base speed of player
        speed = baseSpeed;
        // recompute angle
        angle = BallMover.computeZone(target.x - position.x, target.y - position.y);

        // figure out how much speed in line of angle
        int multiplier = speed / 100;
        int speedPerSec = BallMover.xOffsets[angle] * multiplier;

        velocityX = speedPerSec;
        speedPerSec = BallMover.yOffsets[angle] * multiplier;
        velocityY = speedPerSec;

        // Starts at 1 so the first move step already advances from startPosition.
        moveTicks = 1;
    }

    public void resumeSpeed() {
        speed = baseSpeed;
        behaviour = BEHAVIOUR_IDLE;
    }

    public void stop() {        
        speed = 0;
        behaviour = BEHAVIOUR_IDLE;
    }

    public boolean isIdle() {
        // Idle needs speed 0 too; resumeSpeed sets BEHAVIOUR_IDLE with base speed, which is not
        // idle here.
        if (behaviour == BEHAVIOUR_IDLE && speed == 0) {
            return true;
        }
        return false;
    }
    
    public int getIndex() {
        return index;
    }
    
    public void setIndex(int index) {
        this.index = index;
    }
}
