/**
 * Runs one football match as a tick-driven state machine: update is called once per tick, advances
 * the match phase through the halves, breaks and stats screens back to the title, and during the
 * halves calls updateBall to detect goals and balls leaving the pitch and to stage the restart.
 * state tracks the match phase and playState the current passage of play, where PLAY_IDLE makes
 * the next update whistle, centre the ball and rebuild both teams. Names, codes and speeds must be
 * set through the setters before kick-off because setupTeam reads them. The two-slot arrays use
 * index side − 1.
 */
public class Match implements BoardLayout {

    // match states
    public static final int STATE_INIT = 0;
    public static final int STATE_FIRST_HALF = 1;
    public static final int STATE_HALF_TIME = 2;
    public static final int STATE_SECOND_HALF = 3;
    public static final int STATE_HALF_TIME_STATS = 4;
    public static final int STATE_FULL_TIME_STATS = 5;
    public static final int STATE_FULL_TIME = 6;
    /**
     * Match phase, normally INIT, FIRST_HALF, HALF_TIME, HALF_TIME_STATS, SECOND_HALF, FULL_TIME,
     * FULL_TIME_STATS and back to INIT, though setState can write any value.
     */
    public int state;

    // play states
    public static final int PLAY_IDLE = 0;
    public static final int PLAY_ACTIVE = 1;
    public static final int PLAY_CORNER = 2;
    public static final int PLAY_CORNER_READY = 3;
    public static final int PLAY_THROW_IN = 4;
    public static final int PLAY_THROW_IN_READY = 5;
    public static final int PLAY_GOAL_SCORED = 6;
    public static final int PLAY_GOAL_KICK = 7;
    public static final int PLAY_GOAL_KICK_READY = 8;
    /**
     * Passage of play within a half: ACTIVE is open play, each set piece has a first value while
     * the taker walks to his spot and a _READY value once the ball is placed, GOAL_SCORED waits
     * cooldownLimit ticks, and IDLE triggers a kick-off reset on the next update.
     */
    public int playState;
    
    // private members
    private Team[] teams;
    /**
     * Goals per side, with index 0 for side 1; INIT zeroes both.
     */
    private int[] scores;
    private BallMover ball;
    private String[] teamNames = new String[2];
    private String[] teamCodes = new String[2];
    /**
     * Shirt 1 sits at index 0; these arrays are handed to setupTeam at every kick-off, so late
     * changes take effect at the next reset.
     */
    private String[][] playerNames = new String[2][11]; // 11 players
    private int[][] playerSpeeds = new int[2][11]; // speed of each
    /**
     * activeTeamNumber is the 1-based side awarded the current set piece; activePlayerNumber is
     * the thrower's shirt number, looked up again each tick through getUnit.
     */
    private int cooldownTicks, activeTeamNumber, activePlayerNumber;
    private Player activePlayer;
    /**
     * Ticks that PLAY_GOAL_SCORED lasts before the kick-off reset; being static it is shared by
     * every Match instance.
     */
    private static int cooldownLimit = 20;

    // throw-in variables
    private static Point throwInSpot;
    // pass variables
    private Point passTarget = new Point();
    private int passAngle = 1;
    
    /**
     * Base unit for the breaks: half-time and full-time last twice this, 40 ticks, and the stats
     * screens four times, 80 ticks.
     */
    public static final int GOAL_DELAY = 20;

    /**
     * Ticks since the first kick-off; it keeps counting through half-time, so the second half
     * ending at 1800 also lasts 900 ticks.
     */
    private int phaseTicks;
    private int stepTicks;
    private String scorerName = "";
    /**
     * Side passed to setupTeam at the next kick-off: 1 at the start, 2 for the second half, and
     * after a goal the side returned by getOpponentSide of the scorer's team.
     */
    private int kickOffTeam = 1;
    /**
     * Open-play ticks in which a player of each side was the ball's target, counted by
     * countPossession.
     */
    public int[] possession = new int[2];
    public int[] corners = new int[2];
    private GameCanvas canvas;
    

    public Match(GameCanvas canvas) {
        state = STATE_INIT;

        this.canvas = canvas;

        // team 1 - human side
        // team 2 - cpu side
        teams = new Team[2];
        scores = new int[2];
        teams[0] = new Team("You", 1);

        // this is where the mode of each side is decided
        // Mode 1 is the human side and mode 4 the computer side; checkGoal and canReceiveBall
        // branch on these values.
        teams[0].setMode(1);

        teams[1] = new Team("Comp", 2);
        teams[1].setMode(4);

        ball = new BallMover();
        // The centre of the 600 by 900 field whose edges updateBall checks.
        ball.setPosition(new Point(300, 450)); // center
    }

    public void update() {

        switch (state) {

            case STATE_INIT:
                // reset stuff
                scores[0] = scores[1] = 0;
                stepTicks = phaseTicks = 0;
                // next state
                state = STATE_FIRST_HALF;
                playState = PLAY_IDLE;
                kickOffTeam = 1;
                possession[0] = possession[1] = 0;
                corners[0] = corners[1] = 0;
                break;

            case STATE_FIRST_HALF:
                phaseTicks++;
                // playState is forced to ACTIVE so a pending set piece or goal cooldown does not
                // carry into the break.
                if (phaseTicks == 900) {
                    GameCanvas.tonePlayer.playWhistle();
                    // next state
                    state = STATE_HALF_TIME;
                    stepTicks = 0;
                    // reset play state
                    playState = PLAY_ACTIVE;
                }
                break;

            case STATE_HALF_TIME:
                stepTicks++;
                if (stepTicks == GOAL_DELAY * 2) {
                    // next state
                    state = STATE_HALF_TIME_STATS;
                    stepTicks = 0;
                }
                break;

            case STATE_SECOND_HALF:
                phaseTicks++;
                // phaseTicks continues from 900, so this is another 900 ticks of play.
                if (phaseTicks == 1800) {
                    GameCanvas.tonePlayer.playWhistle();
                    state = STATE_FULL_TIME;
                    stepTicks = 0;
                    playState = PLAY_ACTIVE;
                }
                break;

            case STATE_HALF_TIME_STATS:
                stepTicks++;
                // After 80 ticks the second half starts: PLAY_IDLE rebuilds the teams with side 2
                // kicking off; stepTicks is left at 80 and only cleared when the second half ends.
                if (stepTicks == GOAL_DELAY * 4) {
                    state = STATE_SECOND_HALF;
                    playState = PLAY_IDLE;
                    kickOffTeam = 2;
                }
                break;

            case STATE_FULL_TIME_STATS:
                stepTicks++;
                if (stepTicks == GOAL_DELAY * 4) {
                    // INIT resets scores and counters on the next update while the canvas shows
                    // the title.
                    state = STATE_INIT;
                    stepTicks = 0;
                    canvas.showTitle();
                }
                break;

            case STATE_FULL_TIME:
                stepTicks++;
                if (stepTicks == GOAL_DELAY * 2) {
                    state = STATE_FULL_TIME_STATS;
                    stepTicks = 0;
                    // Clearing phaseTicks lets the next match count its first half from 0.
                    phaseTicks = 0;
                }
                break;
        }

        // if play state is idle, its time for positioning and
        // resuming the match
        if (playState == PLAY_IDLE) {
            // Runs on the update after PLAY_IDLE is set: at kick-off, after the half-time stats
            // and after a goal cooldown. The boolean given to setupTeam is true for team 0 in the
            // first half and for team 1 otherwise, so it swaps at half-time.
            playState = PLAY_ACTIVE;
            GameCanvas.tonePlayer.playWhistle();
            ball.setPosition(new Point(300, 450)); // center
            // plot/add players to position
            if (state == STATE_FIRST_HALF) {
                teams[0].setupTeam(teamNames[0], true, teamCodes[0], playerNames[0], playerSpeeds[0], kickOffTeam);
                teams[1].setupTeam(teamNames[1], false, teamCodes[1], playerNames[1], playerSpeeds[1], kickOffTeam);
            } else {
                teams[0].setupTeam(teamNames[0], false, teamCodes[0], playerNames[0], playerSpeeds[0], kickOffTeam);
                teams[1].setupTeam(teamNames[1], true, teamCodes[1], playerNames[1], playerSpeeds[1], kickOffTeam);
            }
        }

        // Ball rules and possession only apply during the halves; in the breaks teams still take
        // turns and the ball still moves.
        if (state == STATE_FIRST_HALF || state == STATE_SECOND_HALF) {

            updateBall();

            if (playState == PLAY_ACTIVE) {
                countPossession();
            }
        }

        // let teams take their turn
        teams[0].takeTurn(this);
        teams[1].takeTurn(this);

        // update position and others
        ball.update(this);
    }

    private void countPossession() {

        // Ticks with no target player on the ball are credited to nobody.
        Player p = ball.getTarget();
        if (p != null) {
            possession[p.getTeam().getSide() - 1]++;
        }
    }

    /**
     * 
     * updateBall
     * checks goals, balls out of bounds and set pieces
     */  
    private void updateBall() {

        // ballPos is the ball's own Point, so the set-piece steps below change it in place and
        // pass it back to setPosition.
        Point ballPos = ball.getPosition();

        // Exits are only detected in open play; once a set piece starts, the branches after this
        // block stage it over the following ticks.
        if (playState == PLAY_ACTIVE) {

            // check if goal
            if (checkGoal(teams[0].getMode())) {
                GameCanvas.tonePlayer.playWhistle();
                scores[0]++;
                playState = PLAY_GOAL_SCORED;
                cooldownTicks = 0;
            }

            if (checkGoal(teams[1].getMode())) {
                GameCanvas.tonePlayer.playWhistle();
                scores[1]++;
                playState = PLAY_GOAL_SCORED;
                cooldownTicks = 0;
            }

            // check if out of bound
            if (ballPos.x > 600) {
                GameCanvas.tonePlayer.playWhistle();
                playState = PLAY_THROW_IN;

                // the throw-in spot is just past the touchline
                throwInSpot = new Point(610, ballPos.y);
                activeTeamNumber = ball.getTarget().getTeam().getOpponentSide();
                Player pl = teams[activeTeamNumber - 1].getNearestUnit(throwInSpot);
                activePlayerNumber = pl.getNumber();
                // send the nearest player to the ball
                pl.startMovingTo(throwInSpot);
                // stop ball
                ball.stop();                
            }

            // Left touchline, handled the same way at x = −10.
            if (ballPos.x < 0) {
                GameCanvas.tonePlayer.playWhistle();
                playState = PLAY_THROW_IN;

                // the throw-in spot is just past the touchline
                throwInSpot = new Point(-10, ballPos.y);
                activeTeamNumber = ball.getTarget().getTeam().getOpponentSide();
                Player pl = teams[activeTeamNumber - 1].getNearestUnit(throwInSpot);
                activePlayerNumber = pl.getNumber();
                // send the nearest player to the ball
                pl.startMovingTo(throwInSpot);
                // stop ball
                ball.stop();
            }

            // ball over the upper or lower line
            if (playState != PLAY_GOAL_SCORED) {
                if (ballPos.y < 0) {

                    // the restart depends on the mode of the team that last had the ball
                    int sideDecision = ball.getTarget().getTeam().getMode();
                    activeTeamNumber = ball.getTarget().getTeam().getOpponentSide();
                    if (sideDecision == 1) {
                        GameCanvas.tonePlayer.playWhistle();
                        // set piece
                        playState = PLAY_GOAL_KICK;
                        // pick up the keeper, tell it to move right in middle of the line
                        Point kp = new Point(230, 36);
                        teams[activeTeamNumber - 1].getUnit(1).startMovingTo(kp);

                    } else {

                        GameCanvas.tonePlayer.playWhistle();

                        // pass from the corner, counted in the stats
                        playState = PLAY_CORNER;
                        corners[activeTeamNumber - 1]++;
                        // The flag is on the half where the ball went out; x below 300 means the
                        // left flag.
                        if (ballPos.x < 300) {
                            passTarget = new Point(0, 0);
                            passAngle = 10;
                            activePlayer = teams[activeTeamNumber - 1].getNearestUnit(passTarget);
                            activePlayer.startMovingTo(passTarget);
                        } else {
                            passTarget = new Point(600, 0);
                            passAngle = 24;
                            activePlayer = teams[activeTeamNumber - 1].getNearestUnit(passTarget);
                            activePlayer.startMovingTo(passTarget);
                        }
                    }

                } else if (ballPos.y > 900) {
                    // the restart depends on the mode of the team that last had the ball
                    int sideDecision = ball.getTarget().getTeam().getMode();
                    activeTeamNumber = ball.getTarget().getTeam().getOpponentSide();
                    // The bottom line mirrors the top: a mode-1 touch gives a corner here, any
                    // other a goal kick at (230, 864).
                    if (sideDecision == 1) {
                        GameCanvas.tonePlayer.playWhistle();
                        // pass from the corner, counted in the stats
                        playState = PLAY_CORNER;
                        corners[activeTeamNumber - 1]++;
                        if (ballPos.x < 300) {
                            passTarget = new Point(0, 900);
                            passAngle = 8;
                            activePlayer = teams[activeTeamNumber - 1].getNearestUnit(passTarget);
                            activePlayer.startMovingTo(passTarget);
                        } else {
                            passTarget = new Point(600, 900);
                            passAngle = 26;
                            activePlayer = teams[activeTeamNumber - 1].getNearestUnit(passTarget);
                            activePlayer.startMovingTo(passTarget);
                        }

                    } else {

                        GameCanvas.tonePlayer.playWhistle();

                        // set piece
                        playState = PLAY_GOAL_KICK;
                        // pick up the keeper, tell it to move right in middle of the line
                        Point kp = new Point(230, 864);
                        teams[activeTeamNumber - 1].getUnit(1).startMovingTo(kp);
                    }                    
                }
            }
        }

        if (playState == PLAY_THROW_IN) {

            Player pl = teams[activeTeamNumber - 1].getUnit(activePlayerNumber);

            // Player.move sets speed 0 once the thrower reaches his spot; then the ball goes onto
            // the touchline at the height it left and he turns to angle 9 on the left or 25 on the
            // right.
            if (pl.getSpeed() == 0) {

                playState = PLAY_THROW_IN_READY;
                // direct ball to the throw-in spot
                if (throwInSpot.x < 0) {
                    // kick to left side
                    pl.setAngle(9);
                    ballPos.x = 0;
                    ball.setPosition(ballPos);
                } else {
                    // kick to right side
                    pl.setAngle(25);
                    ballPos.x = 600;
                    ball.setPosition(ballPos);
                }
            }

        } else if (playState == PLAY_GOAL_SCORED) {

            cooldownTicks++;
            // With cooldownLimit 20, the twentieth tick sets PLAY_IDLE and the next update resets
            // to kick-off.
            if (cooldownTicks >= cooldownLimit) {
                // back to normal, this will trigger reset
                playState = PLAY_IDLE;
                cooldownTicks = 0;
            }

        } else if (playState == PLAY_GOAL_KICK) {

            // Waits for the ball to stop; ballPos still lies beyond the line it crossed, which
            // chooses the end: y below 0 puts the ball at (230, 56) with the keeper at angle 17, y
            // above 900 at (230, 844) with angle 1.
            if (!ball.active) {

                playState = PLAY_GOAL_KICK_READY;

                // place the ball back on board in set piece
                // positions (corner or throw in)
                // based on last ball position, on the upper or lower side

                if (ballPos.y < 0) {
                    ballPos.x = 230;
                    ballPos.y = 56;
                    ball.setPosition(ballPos);
                    teams[activeTeamNumber - 1].getUnit(1).setAngle(17);
                } else if (ballPos.y > 900) {
                    ballPos.x = 230;
                    ballPos.y = 844;
                    ball.setPosition(ballPos);
                    teams[activeTeamNumber - 1].getUnit(1).setAngle(1);
                }
            }

        } else if (playState == PLAY_CORNER) {

            if (!ball.active) {

                // The ball is pinned to the flag every tick until the taker is idle, and only then
                // is he turned to passAngle and the corner marked ready.
                ball.setPosition(passTarget);

                // check if player is iddle, meaning it already
                // reached the ball point
                if (activePlayer.isIdle()) {
                    // make it face ball
                    activePlayer.setAngle(passAngle);
                    playState = PLAY_CORNER_READY;
                }
            }
        }
    }

    /**
     * Mode 1 scores through the top mouth, x strictly between 250 and 350 with y below 0; mode 4
     * through the bottom one with y above 900; any other mode never scores. Example: ball at (300,
     * −2) returns true for mode 1, and the scorer's name and kick-off side are recorded if a
     * player was on the ball.
     */
    private boolean checkGoal(int mode) {

        Point ballPos = ball.getPosition();

        if (mode == 1) {
            if (ballPos.x > 250 && ballPos.x < 350) {
                if (ballPos.y < 0) {
                    ball.stop();
                    Player p = ball.getTarget();
                    if (p != null) {
                        scorerName = p.getName();
                        kickOffTeam = p.getTeam().getOpponentSide();
                    }
                    return true;
                }
            }
        } else if (mode == 4) {
            if (ballPos.x > 250 && ballPos.x < 350) {
                if (ballPos.y > 900) {
                    ball.stop();
                    Player p = ball.getTarget();
                    if (p != null) {
                        scorerName = p.getName();
                        kickOffTeam = p.getTeam().getOpponentSide();
                    }
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * A player may take the ball only deep in the half he attacks and facing it: mode 1 needs ball
     * y below 226 and angle 1–7 or 27 upward, every other mode y above 674 and angle 11–23.
     * Example: mode 1, angle 3, ball y 200 gives true, angle 10 gives false.
     */
    public boolean canReceiveBall(Player player) {

        int ballY = ball.getPosition().y;
        int angle = player.getAngle();

        if (player.getTeam().getMode() == 1) {
            if (ballY < 226 && ((angle >= 1 && angle <= 7) || angle >= 27)) {
                return true;
            }
        } else if (ballY > 674 && (angle >= 11 && angle <= 23)) {
            return true;
        }
        return false;
    }

    public void setTeamName(int team, String name) {
        teamNames[team] = name;
    }

    public void setTeamCode(int team, String code) {
        teamCodes[team] = code.trim();
    }

    /**
     * shirtNo runs from 1 to 11 and maps to index shirtNo − 1; the name is trimmed.
     */
    public void setPlayerName(int team, int shirtNo, String name) {
        playerNames[team][shirtNo - 1] = name.trim();
    }

    /**
     * Stores the parsed number times 50, so "20" becomes 1000; unparsable text is logged and the
     * slot keeps its earlier value, 0 if never set.
     */
    public void setPlayerSpeed(int team, int shirtNo, String speed) {
        try {
            int sp = Integer.parseInt(speed.trim());
            playerSpeeds[team][shirtNo - 1] = sp * 50;
        } catch (NumberFormatException e) {
            System.out.println("exec in setTeamPlayerSp, shirtNo:" + shirtNo + e);
        }
    }

    public void setTeam(Team team, int side) {

        int loc = side - 1;
        // Only sides 1 and 2 replace a team; other values are ignored.
        if (loc >= 0 && loc < 2) {
            teams[loc] = team;
        }
    }

    public int getPhaseTicks() {
        return phaseTicks;
    }

    public void setScores(int home, int away) {
        scores[0] = home;
        scores[1] = away;
    }

    public int getScore(int side) {
        // Any side other than 2 reads side 1's score; getTeam maps sides the same way.
        return (side == 2 ? scores[1] : scores[0]);
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

    public Team getTeam(int side) {
        return (side == 2 ? teams[1] : teams[0]);
    }

    public Team getOpponent(String name) {
        // Returns team 1 when the name equals team 0's name, otherwise team 0, also for unknown
        // names.
        return (teams[0].getName().equals(name) ? teams[1] : teams[0]);
    }

    public BallMover getBall() {
        return ball;
    }    

    public int getActiveTeamNumber() {
        return activeTeamNumber;
    }
    
    public int getActivePlayerNumber() {
        return activePlayerNumber;
    }

    public Player getActivePlayer() {
        return activePlayer;
    }

    public String getScorerName() {
        return scorerName;
    }

    /**
     * Concatenates each non-null team's name and its own toString.
     */
    public String toString() {

        String s = new String();

        if (teams[0] != null) {
            s += "Team 1 " + teams[0].getName() + " " + teams[0];
        }
        if (teams[1] != null) {
            s += "Team 2 " + teams[1].getName() + " " + teams[1];
        }
        return s;
    }
}
