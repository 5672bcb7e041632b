/*
 * Plays a match of Fra against Ger tick by tick with the canvas loop stopped. Each test starts
 * from Phone.match; tick and tickUntil stand in for the game loop, and renderer.applyCommand
 * stands in for the keypad. The pitch runs 0 to 600 across and 0 to 900 down with the halfway line
 * at y=450. In the first half you attack y=0 and the computer attacks y=900. The tests cover the
 * kick-off set-up, your three kicks, the computer's choices, goals, restarts, and the half-time
 * and full-time sequences.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.Test;

/** A match of Fra (you) against Ger (the computer), ticked as the game loop ticks it. */
public class MatchTest {

    /**
     * Refreshed with a new canvas and match by kickOff before each test.
     */
    private GameCanvas canvas;
    private Match match;
    private PitchRenderer renderer;
    private BallMover ball;
    private Team you;
    private Team ai;

    @Before
    public void kickOff() throws Exception {
        canvas = Phone.match();
        match = (Match) Phone.get(canvas, "match");
        renderer = (PitchRenderer) Phone.get(canvas, "renderer");
        // Team 1 is the keypad side and team 2 the computer; the ball object stays the same
        // through the match.
        ball = match.getBall();
        you = match.getTeam(1);
        ai = match.getTeam(2);
    }

    /**
     * One renderer.update is one game tick.
     */
    private void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            renderer.update();
        }
    }

    private interface Condition {
        boolean holds();
    }

    /**
     * Stops as soon as the condition holds, so limit is only an upper bound; the final assert
     * fails the test if the condition never held within limit ticks.
     */
    private void tickUntil(Condition condition, int limit) {
        for (int i = 0; i < limit && !condition.holds(); i++) {
            renderer.update();
        }
        assertTrue("not reached in " + limit + " ticks", condition.holds());
    }

    /**
     * Compares "x,y" strings so that a failure shows both coordinates at once.
     */
    private static void assertAt(int x, int y, Point point) {
        assertEquals(x + "," + y, point.x + "," + point.y);
    }

    @Test
    public void teamAndTacticsFilesSetUpTheKickOff() {
        assertEquals("fra", you.getName());
        assertEquals("Markoven", you.getUnit(1).getName());
        assertEquals("Kolis", ai.getUnit(2).getName());
        assertEquals(19 * 50, you.getUnit(2).getBaseSpeed());
        // Modes 1 and 4 stand for the two directions of attack; the half-time test shows them
        // swapping.
        assertEquals(1, you.getMode());
        assertEquals(4, ai.getMode());
        // The keepers stand at mid-width at opposite ends: yours near y=900, the computer's near
        // y=0.
        assertAt(300, 880, you.getUnit(1).getPosition());
        assertAt(300, 20, ai.getUnit(1).getPosition());
        // you kick off: your units 9 and 10 stand on the halfway line, the computer's do not
        assertEquals(450, you.getUnit(9).getY());
        assertEquals(450, you.getUnit(10).getY());
        assertTrue(ai.getUnit(9).getY() < 450 && ai.getUnit(10).getY() < 450);
        // unit 2's place for the centre zone in /433.tac, mirrored for the side attacking y=900
        assertAt(500, 758, you.getNavigator().slotPosition(you.getUnit(2), 17));
        assertAt(100, 142, ai.getNavigator().slotPosition(ai.getUnit(2), 17));
    }

    /** Runs your player nearest the ball into it, then presses the key; returns the player. */
    private Player dribbleThenPress(int key) {
        // The player getNearestUnit picks for the ball's spot is the one expected to reach it.
        Player selected = you.getNearestUnit(ball.getPosition());
        renderer.applyCommand(Canvas.KEY_NUM4);
        // Key 4 runs him left until the ball's holder is him, within 10 ticks. x < 310 checks that
        // he moved left of unit 10's kick-off spot at x=310.
        tickUntil(() -> ball.getCurrent() == selected, 10);
        assertTrue(selected.getX() < 310);
        // The second key is only applied here; its effect shows on the next tick.
        renderer.applyCommand(key);
        return selected;
    }

    @Test
    public void yourPlayerDribblesThenStarPassesAlongTheGround() throws Exception {
        // Star releases the ball with the kicker kept as its target: height stays 0 and the first
        // tick moves it 40 to the left.
        Player selected = dribbleThenPress(Canvas.KEY_STAR);
        int x = ball.getPosition().x;
        tick(1);
        assertNull(ball.getCurrent());
        assertSame(selected, ball.getTarget());
        assertEquals(0, ball.getHeight());
        assertEquals(x - 40, ball.getPosition().x);
    }

    @Test
    public void zeroLoftsTheBallAndPoundKicksIt() throws Exception {
        // In the first tick, 0 moves the ball 30 to the left at height 1, while pound moves it 20
        // along the ground, against 40 for star.
        dribbleThenPress(Canvas.KEY_NUM0);
        int x = ball.getPosition().x;
        tick(1);
        assertEquals(1, ball.getHeight());
        assertEquals(x - 30, ball.getPosition().x);

        // kickOff builds a fresh match, so the pound kick starts from the same situation as the
        // zero kick.
        kickOff();
        dribbleThenPress(Canvas.KEY_POUND);
        x = ball.getPosition().x;
        tick(1);
        assertEquals(0, ball.getHeight());
        assertEquals(x - 20, ball.getPosition().x);
    }

    @Test
    public void computerChasesTheBallAndDribblesTowardsYourGoal() {
        // A loose ball in the computer's half, where a computer player must reach it within 20
        // ticks.
        ball.setPosition(new Point(300, 250));
        tickUntil(() -> ai.ownsBall(ball), 20);
        int y = ball.getPosition().y;
        // Five ticks later the ball's y has grown, towards your goal at the y=900 end.
        tick(5);
        assertTrue(ball.getPosition().y > y);
        // the others go to their places for the ball's zone
        Player back = ai.getUnit(2);
        // zoneIndex maps the ball's point to a zone for this team, and slotPosition gives unit 2's
        // place for that zone. His target must be exactly that place.
        Point place = ai.getNavigator().slotPosition(back, TacticsLoader.zoneIndex(ball.getPosition(), ai));
        assertAt(place.x, place.y, back.target);
    }

    /** Gives the ball at the given point to the computer's carrier; he kicks it within a tick. */
    private void carrierKicksInOneTick(Player carrier, Point ballAt) {
        ball.setPosition(ballAt);
        ball.setCurrent(carrier);
        tick(1);
        assertNull(ball.getCurrent());
        assertSame(carrier, ball.getTarget());
    }

    @Test
    public void computerUnderPressurePassesTowardsTheTeammateAhead() {
        // Your unit 7 at (320, 520) stands close enough to pressure Ger's carrier, and Ger's unit
        // 11 at (450, 593) is the teammate ahead.
        Player carrier = ai.getUnit(7);
        carrier.placeAt(300, 500);
        ai.getUnit(11).placeAt(450, 593);
        you.getUnit(7).placeAt(320, 520);
        carrierKicksInOneTick(carrier, new Point(300, 505));
        // (450, 593) and the lead of 12 along its heading (17) lie 150 across and 100 down
        assertEquals(12, carrier.getAngle());
    }

    @Test
    public void computerUnderPressureWithNobodyAheadKicksTowardsYourGoalInTheSecondHalf() {
        // 1100 ticks leave room for the first half, about 900 phase ticks, and for both half-time
        // screens.
        tickUntil(() -> match.getState() == Match.STATE_SECOND_HALF, 1100);
        // the computer now attacks y=0 and its others line up behind the halfway line
        Player carrier = ai.getUnit(7);
        carrier.placeAt(300, 300);
        you.getUnit(10).placeAt(320, 280);
        carrierKicksInOneTick(carrier, new Point(300, 295));
        // Heading 1 goes up the pitch, which the assert on the ball's y confirms: with nobody
        // ahead he kicks towards y=0, the end the computer attacks after the ends swap.
        assertEquals(1, carrier.getAngle());
        assertTrue(ball.getPosition().y < 295);
    }

    @Test
    public void computerShootsWhenFacingYourGoalNearIt() {
        Player shooter = ai.getUnit(7);
        shooter.placeAt(300, 700);
        // The ball starts 5 below him, facing your goal at y=900. One tick carries it 40 down to
        // (300, 745), which shows he shot instead of dribbling.
        carrierKicksInOneTick(shooter, new Point(300, 705));
        assertAt(300, 745, ball.getPosition());
    }

    @Test
    public void goalCountsForTheScorerAndTheConcedingSideKicksOff() {
        Player scorer = you.getUnit(9);
        // The ball's target is the last player to touch it. A ball past y=0 with your unit 9 as
        // target is a goal for team 1, and the scorer's name is kept.
        ball.setTarget(scorer);
        ball.setPosition(new Point(300, -5));
        tick(1);
        assertEquals(1, match.getScore(1));
        assertEquals(Match.PLAY_GOAL_SCORED, match.playState);
        assertEquals(scorer.getName(), match.getScorerName());
        // Within 30 ticks play restarts from the centre spot. The computer conceded, so it kicks
        // off: its unit 10 is within 10 of the halfway line, while your forwards wait beyond
        // y=480.
        tickUntil(() -> match.playState == Match.PLAY_ACTIVE, 30);
        assertAt(300, 450, ball.getPosition());
        assertTrue(Math.abs(ai.getUnit(10).getY() - 450) <= 10);
        assertTrue(you.getUnit(9).getY() > 480 && you.getUnit(10).getY() > 480);

        // A ball past y=900 at x=260, last touched by Ger's unit 9, is a goal for team 2.
        ball.setTarget(ai.getUnit(9));
        ball.setPosition(new Point(260, 905));
        tick(1);
        assertEquals(1, match.getScore(2));
    }

    /** Your restart waits in the given play state until 0 is pressed, then play goes on. */
    private void waitsForZeroThenPlays(int waiting) {
        // Five ticks show the restart still waiting; only KEY_NUM0, given through applyCommand,
        // lets the next tick resume play.
        tick(5);
        assertEquals(waiting, match.playState);
        renderer.applyCommand(Canvas.KEY_NUM0);
        tick(1);
        assertEquals(Match.PLAY_ACTIVE, match.playState);
    }

    @Test
    public void yourThrowInWaitsForZero() {
        // Ger's unit 5 played the ball last over the x=600 line, so the throw-in is yours (active
        // team 1). The ball is set on the line at (600, 600), and after key 0 it is live again
        // with x below 600.
        ball.setTarget(ai.getUnit(5));
        ball.setPosition(new Point(610, 600));
        tick(1);
        assertEquals(Match.PLAY_THROW_IN, match.playState);
        assertEquals(1, match.getActiveTeamNumber());
        tickUntil(() -> match.playState == Match.PLAY_THROW_IN_READY, 100);
        assertAt(600, 600, ball.getPosition());
        waitsForZeroThenPlays(Match.PLAY_THROW_IN_READY);
        assertTrue(ball.active && ball.getPosition().x < 600);
    }

    @Test
    public void computerThrowInGoesToItsUnitNineOrTen() {
        ball.setTarget(you.getUnit(5));
        ball.setPosition(new Point(-10, 600));
        tick(1);
        assertEquals(2, match.getActiveTeamNumber());
        tickUntil(() -> match.playState == Match.PLAY_THROW_IN_READY, 100);
        assertAt(0, 600, ball.getPosition());
        Player taker = ai.getUnit(match.getActivePlayerNumber());
        Player receiver = ai.getUnit(match.getActivePlayerNumber() == 9 ? 10 : 9);
        // computeZone gives the heading from the throw spot (0, 600) to the receiver. The ball's
        // first step is 35 percent of that heading's offsets, in integer division: an x offset of
        // 40 gives 40 * 35 / 100 = 14.
        int toReceiver = BallMover.computeZone(receiver.getX(), receiver.getY() - 600);
        // The computer needs no key: one tick after ready, the taker has thrown towards unit 9 or
        // 10, whichever did not take it.
        tick(1);
        assertEquals(Match.PLAY_ACTIVE, match.playState);
        assertSame(taker, ball.getTarget());
        assertAt(BallMover.xOffsets[toReceiver] * 35 / 100, 600 + BallMover.yOffsets[toReceiver] * 35 / 100,
                ball.getPosition());
    }

    @Test
    public void cornerIsCountedAndTakenWithZero() {
        // The ball crosses the computer's line (y=0) off its unit 3, which gives you a corner,
        // counted in corners[0], with the ball placed at (0, 0). After key 0 the active player
        // becomes the ball's target.
        ball.setTarget(ai.getUnit(3));
        ball.setPosition(new Point(100, -5));
        tick(1);
        assertEquals(Match.PLAY_CORNER, match.playState);
        assertEquals(1, match.corners[0]);
        tickUntil(() -> match.playState == Match.PLAY_CORNER_READY, 100);
        assertAt(0, 0, ball.getPosition());
        waitsForZeroThenPlays(Match.PLAY_CORNER_READY);
        assertSame(match.getActivePlayer(), ball.getTarget());
        assertTrue(ball.active);
    }

    @Test
    public void goalKickPutsTheBallInTheSmallBox() {
        // Same spot, but your unit 9 touched it last: the computer gets a goal kick, and
        // corners[1] stays 0. The kick is ready at once at (230, 56) and taken on the next tick
        // without a key.
        ball.setTarget(you.getUnit(9));
        ball.setPosition(new Point(100, -5));
        tick(1);
        assertEquals(Match.PLAY_GOAL_KICK_READY, match.playState);
        assertEquals(0, match.corners[1]);
        assertAt(230, 56, ball.getPosition());
        tick(1);
        assertEquals(Match.PLAY_ACTIVE, match.playState);
    }

    @Test
    public void atTheBottomLineYourKeeperHeadsAlongHisOwnLineForTheGoalKick() {
        // The ball from (100, 895) crosses y=900 within 2 ticks. Meanwhile your keeper moves along
        // his own line towards the ball's side, staying below y=870 and left of x=300.
        Player keeper = you.getUnit(1);
        ball.setPosition(new Point(100, 895));
        ball.startMove(ai.getUnit(5), 17, 2000);
        tickUntil(() -> match.playState == Match.PLAY_GOAL_KICK, 2);
        assertTrue(keeper.getX() < 300 && keeper.getY() > 870);
    }

    @Test
    public void halfTimeShowsStatsThenEndsSwapAndTheComputerKicksOff() {
        // Key 4 puts your player on the ball, so your side has some possession (possession[0] > 0)
        // by half time.
        renderer.applyCommand(Canvas.KEY_NUM4);
        // Half time comes within 900 ticks, when phaseTicks / 20 reads 45.
        tickUntil(() -> match.getState() == Match.STATE_HALF_TIME, 900);
        assertEquals(45, match.getPhaseTicks() / 20);
        assertTrue(match.possession[0] > 0);
        tickUntil(() -> match.getState() == Match.STATE_HALF_TIME_STATS, 40);
        assertTrue(you.getUnit(1).getX() < 300 && ai.getUnit(1).getX() < 300);
        tickUntil(() -> match.getState() == Match.STATE_SECOND_HALF, 80);
        // After the break the modes and ends have swapped, so your keeper is at y=20. The computer
        // kicks off, so its unit 10 stands within 10 of the halfway line.
        assertEquals(4, you.getMode());
        assertEquals(1, ai.getMode());
        assertAt(300, 20, you.getUnit(1).getPosition());
        assertTrue(Math.abs(ai.getUnit(10).getY() - 450) <= 10);
    }

    @Test
    public void fullTimeGoesBackToTheTitleAndANewChoiceStartsFromNil() throws Exception {
        // A 2-1 score is set so that the later assert shows a new pick of teams clearing it on the
        // same Match object this test has held since kickOff.
        match.setScores(2, 1);
        // Full time comes within 2000 ticks, when phaseTicks / 20 reads 90; the stats screen then
        // returns the match to STATE_INIT and the canvas to its title state 1.
        tickUntil(() -> match.getState() == Match.STATE_FULL_TIME, 2000);
        assertEquals(90, match.getPhaseTicks() / 20);
        tickUntil(() -> match.getState() == Match.STATE_FULL_TIME_STATS, 40);
        tickUntil(() -> match.getState() == Match.STATE_INIT, 80);
        assertEquals(1, Phone.get(canvas, "state"));

        Phone.pickTeams(canvas);
        assertEquals(Match.STATE_FIRST_HALF, match.getState());
        assertEquals(0, match.getScore(1) + match.getScore(2));
        assertEquals(0, match.getPhaseTicks());
    }
}
