/*
 * Checks game rules on objects built directly, without the emulator: BallMover's heading table
 * against computeZone, a lofted ball's bounces, the clamping and mirroring of TacticsLoader zones,
 * a player's run to a target, and which unit Team.getNearestUnit picks.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RulesTest {

    @Test
    public void everyHeadingsOwnVectorComesBackAsItOrANeighbour() {
        // The instance is discarded; the constructor is run before the static offset tables are
        // read.
        new BallMover();
        // Each of the 32 headings' offsets, scaled by 10, must map back to the heading or a
        // neighbour. Headings 1 and 32 count as neighbours, hence the difference of 31.
        for (int heading = 1; heading <= 32; heading++) {
            int zone = BallMover.computeZone(BallMover.xOffsets[heading] * 10, BallMover.yOffsets[heading] * 10);
            int apart = Math.abs(zone - heading);
            assertTrue(heading + " gave " + zone, apart <= 1 || apart == 31);
        }
    }

    @Test
    public void loftedBallBouncesLowerEachTimeThenStops() {
        Match match = new Match(null);
        BallMover ball = match.getBall();
        // A peak is recorded on the tick the height first falls after rising. The peaks must start
        // 8, 4, 2, 1, each bounce half the one before, and the ball must be inactive within 200
        // ticks.
        ball.startQuick(new Player(9, match.getTeam(1)), 9, 3000);
        StringBuilder peaks = new StringBuilder();
        int last = 0;
        boolean rising = true;
        for (int tick = 0; tick < 200 && ball.active; tick++) {
            ball.update(match);
            if (rising && ball.getHeight() < last) {
                peaks.append(last);
            }
            rising = ball.getHeight() >= last;
            last = ball.getHeight();
        }
        assertTrue(peaks.toString(), peaks.toString().startsWith("8421"));
        assertFalse(ball.active);
    }

    @Test
    public void ballZonesClampOffThePitchAndMirrorForTheSideAttackingDown() {
        // Mode 1 and mode 4 face opposite ways. A point beyond the far corner (650, 950) clamps to
        // zone 0 for the first team and to zone 34 for the second, and a point beyond (0, 0) gives
        // zone 34 for the first.
        Team up = new Team("up", 1);
        up.setMode(1);
        Team down = new Team("down", 2);
        down.setMode(4);
        assertEquals(0, TacticsLoader.zoneIndex(new Point(650, 950), up));
        assertEquals(34, TacticsLoader.zoneIndex(new Point(-50, -50), up));
        assertEquals(34, TacticsLoader.zoneIndex(new Point(650, 950), down));
    }

    @Test
    public void runningPlayerStopsExactlyOnHisTarget() {
        new BallMover();
        // From (100, 100) to (137, 183) is 37 across and 83 down. After 30 moves he must stand
        // exactly on the target and be idle, with no overshoot.
        Player player = new Player("p", 2, new Team("t", 1), 1000);
        player.placeAt(100, 100);
        player.startMovingTo(new Point(137, 183));
        for (int tick = 0; tick < 30; tick++) {
            player.move();
        }
        assertEquals(137, player.getX());
        assertEquals(183, player.getY());
        assertTrue(player.isIdle());
    }

    @Test
    public void nearestUnitLeavesOutTheKeeperAndUnitsOutOfPlay() {
        // The keeper at distance 0 is skipped, so near at distance 10 wins. Once its speed is set
        // to -1 it is out of play, which leaves far at distance 50.
        Team team = new Team("t", 1);
        Player keeper = new Player(1, team);
        Player near = new Player(2, team);
        Player far = new Player(3, team);
        keeper.placeAt(0, 0);
        near.placeAt(10, 0);
        far.placeAt(50, 0);
        team.setUnit(keeper, 1);
        team.setUnit(near, 2);
        team.setUnit(far, 3);
        assertSame(near, team.getNearestUnit(new Point(0, 0)));
        near.setSpeed(-1);
        assertSame(far, team.getNearestUnit(new Point(0, 0)));
    }
}
