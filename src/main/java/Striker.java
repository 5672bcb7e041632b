public class Striker extends Player implements BoardLayout{

    public Striker(String n, int no, Team team) {
        super(n, no, team, 1000);
    }

    // moves towards p while facing the point (dx, dy)
    public void runTowards(Point p, int dx, int dy) {

        // target already reached, no need to do anything
        if (p.x == position.x && p.y == position.y) {
            speed = 0;
            behaviour = BEHAVIOUR_IDLE;
            return;
        }

        behaviour = BEHAVIOUR_MOVING;
        target = p;
        startPosition.x = position.x;
        startPosition.y = position.y;
        // Always moves at 1000, ignoring baseSpeed.
        speed = 1000;
        int nextDirection = BallMover.computeZone(target.x - position.x, target.y - position.y);

        // figure out how much speed in line of angle
        int multiplier = speed / 100;
        int speedPerSec = BallMover.xOffsets[nextDirection] * multiplier;

        velocityX = speedPerSec;
        speedPerSec = BallMover.yOffsets[nextDirection] * multiplier;
        velocityY = speedPerSec;

        moveTicks = 1;

        // face the given point
        setAngle(BallMover.computeZone(dx - position.x, dy - position.y));
    }

    public boolean isBallNearby(BallMover ball) {
        int x = Math.abs(position.x - ball.getPosition().x);
        int y = Math.abs(position.y - ball.getPosition().y);

        if (x < 15 && y < 15) {
            return true;
        }

        return false;
    }

    /**
     * The ballInTeam argument is not used in this method.
     */
    public void reactToPlay(Match match, boolean ballInTeam) {

        int bx = match.getBall().getPosition().x;
        int by = match.getBall().getPosition().y;

        // ball is within reach of the default position, chase it
        if (Math.abs(bx - defaultPosition.x) < 80 &&
                Math.abs(by - defaultPosition.y) < 226) {

            // Within 93 vertically it runs at the ball; farther out it only follows the ball's x
            // along its own line.
            if (Math.abs(by - defaultPosition.y) < 93) {

                runTowards(match.getBall().getPosition(), bx, by);

            } else {

                if (bx > position.x) {
                    // Sideways tracking stays between x 230 and 370 so the striker holds the
                    // middle band.
                    if (position.x >= 370) {
                        stop();
                    } else {
                        runTowards(new Point(bx, defaultPosition.y), bx, by);
                    }
                } else {
                    if (position.x <= 230) {
                        stop();
                    } else {
                        runTowards(new Point(bx, defaultPosition.y), bx, by);
                    }
                }
            }

            // kick the ball when it is close
            if (isBallNearby(match.getBall())) {
                // Kicks straight up (1) for the mode 1 team and straight down (17) otherwise, with
                // power 4000.
                match.getBall().startKick(this, getTeam().getMode() == 1 ? 
                    1 : 17, 4000);
            }

        } else {

            // otherwise return to the default position
            if (position.x != defaultPosition.x || position.y != defaultPosition.y) {
                runTowards(defaultPosition, bx, by);
            }
        }
    }
}
