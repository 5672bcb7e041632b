/**
 * Simulates one ball moving in fixed ticks, holding its position, speed, bounce height and the
 * players stored as current and target. Each start method sets up one launch: a direction index
 * into the shared 33-entry offset tables, a speed in hundredths of a unit per tick, and a bounce
 * profile set through limit and direction. update then moves the position, cuts the speed by 8%
 * and steps the height until the ball settles. computeZone turns a direction vector into such an
 * index. The position Point is changed in place, so the object passed to setPosition sees every
 * move.
 */
public class BallMover implements Positioned {

    /**
     * setPosition stores the caller's Point itself rather than a copy, and update and startKick
     * add to its x and y directly.
     */
    private Point position = new Point(0, 0);
    private Point origin = new Point(0, 0);
    /**
     * Hundredths of a unit per tick. update moves with the value before decaying it, then sets it
     * to 0 once it is 100 or less.
     */
    private int speed = 0;
    private int height = 0;
    /**
     * +1 while rising, -1 while falling, and 0 for a ground ball whose height never changes.
     */
    private int direction;
    /**
     * Peak height of the current bounce. It is halved each time the ball turns down, so a limit of
     * 8 gives peaks of 8, 4, 2 and 1.
     */
    private int limit;
    /**
     * While false, update does nothing and getHeight reports 0.
     */
    public boolean active;
    private Player current;
    private Player target;
    /**
     * Index into xOffsets and yOffsets, from 0 to 32. Entry 0 is the zero vector, so the ball
     * keeps its x and y.
     */
    private int targetIndex;
    /**
     * Counts 0 to 3 and wraps, and advances only on ground-ball ticks.
     */
    private int phase = 0;
    /**
     * Static and refilled with the same values by every constructor, so all instances share one
     * table.
     */
    static public int xOffsets[] = new int[33];
    static public int yOffsets[] = new int[33];

    public BallMover() {
        this.active = false;
        this.target = null;
        this.current = null;
        this.initTables();
    }

    public void setPosition(Point position) {
        // Drops any launch in progress, and height reads 0 until the next start.
        this.position = position;
        this.speed = 0;
        this.height = 0;
        this.active = false;
    }

    public Point getPosition() {
        return this.position;
    }

    public int getHeight() {
        // A stopped ball reads as grounded even if stop left the height above zero.
        if (!this.active) {
            return 0;
        }

        return this.height;
    }

    public int getPhase() {
        return this.phase;
    }

    public Player getCurrent() {
        return this.current;
    }

    public void setCurrent(Player p) {
        this.current = p;
    }

    public Player getTarget() {
        return this.target;
    }

    public void setTarget(Player p) {
        this.target = p;
    }

    /**
     * Advances one tick. While height is rising it stops at limit, then turns back down with
     * limit halved; when it reaches zero it rises again, so the bounce height shrinks each cycle.
     * The ball only goes inactive once both the speed and the height are zero.
     */
    public void update(Match match) {
        if (!this.active) {
            return;
        }

        // The turn checks run before the step. With limit 8, the height reaches 8 on one tick and
        // starts falling only on the next.
        if (this.direction > 0) {
            if (this.height >= this.limit) {
                this.direction = -1;
                this.limit /= 2;
            }
        } else if (this.direction < 0) {
            if (this.height <= 0) {
                this.direction = 1;
            }
        }

        // Once limit has halved down to 0, the height alternates between 1 and 0 on later ticks.
        this.height += this.direction;
        // The table entries are scaled to 100, so a speed of 2000 gives t = 20, and direction 9
        // (100, 0) moves the ball 20 units in x this tick.
        int t = this.speed / 100;
        int x = xOffsets[this.targetIndex];
        int y = yOffsets[this.targetIndex];
        this.position.x += (x * t) / 100;
        this.position.y += (y * t) / 100;
        // Integer division truncates each step, so from 2000 the speed goes 1840, 1692, 1556 and
        // so on.
        this.speed *= 92;
        this.speed /= 100;
        // Snapping to 0 is what lets the end check below fire. Plain 92% decay would keep a small
        // nonzero speed for many more ticks.
        if (this.speed <= 100) {
            this.speed = 0;
        }

        // Only ground balls animate phase. A bouncing ball keeps its last phase.
        if (this.direction == 0) {
            this.phase++;
            if (this.phase > 3) {
                this.phase = 0;
            }
        }

        // A bouncing ball stops only on a tick that ends at height 0, even if its speed reached 0
        // earlier.
        if (this.speed == 0 && this.height == 0) {
            this.active = false;
        }
    }

    /**
     * Makes p both current and target, and rolls the ball on the ground along p's angle at p's
     * base speed. update indexes the tables with that angle, so it must lie in 0..32. Unlike the
     * other start methods, this one keeps phase.
     */
    public void startAt(Player p) {
        this.current = p;
        this.target = this.current;
        this.targetIndex = this.current.getAngle();

        this.speed = this.current.getBaseSpeed();
        this.limit = 0;

        this.height = 0;
        this.direction = 0;
        this.active = true;
    }

    /**
     * Starts a ground pass with no holder, using time as the starting speed. For example, 1500
     * moves 15 units along index 9 on the first tick.
     */
    public void startMove(Player target, int targetIndex, int time) {
        GameCanvas.tonePlayer.playKick();
        this.current = null;
        this.target = target;
        this.targetIndex = targetIndex;
        this.speed = time;
        this.limit = 0;
        this.height = 0;
        this.direction = 0;
        this.phase = 0;
        this.active = true;
    }

    /**
     * Same as startMove, but with a fixed starting speed of 2000, which is 20 units per tick
     * before decay.
     */
    public void startFixed(Player target, int targetIndex) {
        GameCanvas.tonePlayer.playKick();

        this.current = null;
        this.target = target;
        this.targetIndex = targetIndex;
        this.speed = 2000;
        this.limit = 0;
        this.height = 0;
        this.direction = 0;
        this.phase = 0;
        this.active = true;
    }

    /**
     * A lofted start where the height climbs to 8 before it falls back.
     */
    public void startQuick(Player target, int targetIndex, int time) {
        GameCanvas.tonePlayer.playKick();
        this.current = null;
        this.target = target;
        this.targetIndex = targetIndex;
        this.speed = time;
        this.limit = 8;
        this.height = 0;
        this.direction = 1;
        this.phase = 0;
        this.active = true;
    }

    /**
     * Silent lofted start from height 2 with peak 6. The ball rises through 3, 4, 5 and 6, and its
     * later peaks are 3 and then 1.
     */
    public void startSlow(Player target, int targetIndex, int time) {
        this.current = null;
        this.target = target;
        this.targetIndex = targetIndex;
        this.speed = time;
        this.limit = 6;
        this.height = 2;
        this.direction = 1;
        this.phase = 0;
        this.active = true;
    }

    public void startKick(Player target, int targetIndex, int time) {
        GameCanvas.tonePlayer.playKick();
        this.current = null;
        this.target = target;
        this.targetIndex = targetIndex;
        this.speed = time;
        this.limit = 6;
        this.height = 0;
        this.direction = 1;
        this.phase = 0;
        this.active = true;
        // Moves one full step right away at the undecayed speed. The first update moves at that
        // same speed again, so the ball covers two full steps before any decay.
        int t = this.speed / 100;
        int x = xOffsets[this.targetIndex];
        int y = yOffsets[this.targetIndex];
        this.position.x += (x * t) / 100;
        this.position.y += (y * t) / 100;
    }

    public void stop() {
        // Speed and height are left as they were. Every start method overwrites them, and
        // getHeight hides the height in the meantime.
        this.active = false;
    }

    public String toString() {
        // Prints the raw height rather than getHeight, so a stopped ball can show a nonzero
        // height.
        return new String(this.position.x + "/" + this.position.y + "/" + this.height + "/" + this.speed);
    }

    /*
     Converts a direction vector into one of the 32 direction indices
     used by xOffsets / yOffsets.
     */
    public static int computeZone(int x, int y) {
        int ax = x;
        int ay = y;
        if (ax < 0) {
            ax = -ax;
        }

        if (ay < 0) {
            ay = -ay;
        }

        int zone;
        if (x > 0) {
            if (y < 0) {
                zone = 1;
                if (ax * 10 > ay) {
                    zone = 2;
                }

                if (ax * 10 > ay * 2) {
                    zone = 3;
                }

                if (ax * 10 > ay * 4) {
                    zone = 4;
                }

                if (ax * 10 > ay * 6) {
                    zone = 5;
                }

                // From here the tests divide first, so they all fail when |x| is below 10. For
                // example, (5,0) yields 13, while (100,-10) passes every test through the last one
                // and yields 9.
                if (ax / 10 > ay / 8) {
                    zone = 6;
                }

                if (ax / 10 > ay / 6) {
                    zone = 7;
                }

                if (ax / 10 > ay / 4) {
                    zone = 8;
                }
            } else {
                zone = 17;
                if (ax * 10 > ay) {
                    zone = 16;
                }

                if (ax * 10 > ay * 2) {
                    zone = 15;
                }

                if (ax * 10 > ay * 4) {
                    zone = 14;
                }

                if (ax * 10 > ay * 6) {
                    zone = 13;
                }

                if (ax / 10 > ay / 8) {
                    zone = 12;
                }

                if (ax / 10 > ay / 6) {
                    zone = 11;
                }

                if (ax / 10 > ay / 4) {
                    zone = 10;
                }
            }

            if (ax / 10 > ay / 2) {
                zone = 9;
            }
        } else {
            // An x of 0 lands here, so (0,-n) gives 1, and (0,0) or (0,n) gives 17.
            if (y < 0) {
                zone = 1;
                if (ax * 10 > ay) {
                    zone = 32;
                }

                if (ax * 10 > ay * 2) {
                    zone = 31;
                }

                if (ax * 10 > ay * 4) {
                    zone = 30;
                }

                if (ax * 10 > ay * 6) {
                    zone = 29;
                }

                if (ax / 10 > ay / 8) {
                    zone = 28;
                }

                if (ax / 10 > ay / 6) {
                    zone = 27;
                }

                if (ax / 10 > ay / 4) {
                    zone = 26;
                }
            } else {
                zone = 17;
                if (ax * 10 > ay) {
                    zone = 18;
                }

                if (ax * 10 > ay * 2) {
                    zone = 19;
                }

                if (ax * 10 > ay * 4) {
                    zone = 20;
                }

                if (ax * 10 > ay * 6) {
                    zone = 21;
                }

                if (ax / 10 > ay / 8) {
                    zone = 22;
                }

                if (ax / 10 > ay / 6) {
                    zone = 23;
                }

                if (ax / 10 > ay / 4) {
                    zone = 24;
                }
            }

            if (ax / 10 > ay / 2) {
                zone = 25;
            }
        }

        return zone;
    }

    // direction vectors scaled to 100, indexed by direction
    private void initTables() {
        // Entries 1 to 32 step an eighth of a quadrant at a time, starting from (0,-100) and
        // turning toward positive x.
        xOffsets[0] = 0;
        yOffsets[0] = 0;
        xOffsets[1] = 0;
        yOffsets[1] = -100;
        xOffsets[2] = 20;
        yOffsets[2] = -95;
        xOffsets[3] = 40;
        yOffsets[3] = -90;
        xOffsets[4] = 55;
        yOffsets[4] = -80;
        xOffsets[5] = 70;
        yOffsets[5] = -70;
        xOffsets[6] = 85;
        yOffsets[6] = -55;
        xOffsets[7] = 90;
        yOffsets[7] = -40;
        xOffsets[8] = 95;
        yOffsets[8] = -20;
        xOffsets[9] = 100;
        yOffsets[9] = 0;
        xOffsets[10] = 95;
        yOffsets[10] = 20;
        xOffsets[11] = 90;
        yOffsets[11] = 40;
        xOffsets[12] = 80;
        yOffsets[12] = 55;
        xOffsets[13] = 70;
        yOffsets[13] = 70;
        xOffsets[14] = 55;
        yOffsets[14] = 80;
        xOffsets[15] = 40;
        yOffsets[15] = 90;
        xOffsets[16] = 20;
        yOffsets[16] = 95;
        xOffsets[17] = 0;
        yOffsets[17] = 100;
        xOffsets[18] = -20;
        yOffsets[18] = 95;
        xOffsets[19] = -40;
        yOffsets[19] = 90;
        xOffsets[20] = -55;
        yOffsets[20] = 80;
        xOffsets[21] = -70;
        yOffsets[21] = 70;
        xOffsets[22] = -80;
        yOffsets[22] = 55;
        xOffsets[23] = -90;
        yOffsets[23] = 40;
        xOffsets[24] = -95;
        yOffsets[24] = 20;
        xOffsets[25] = -100;
        yOffsets[25] = 0;
        xOffsets[26] = -95;
        yOffsets[26] = -20;
        xOffsets[27] = -90;
        yOffsets[27] = -40;
        xOffsets[28] = -80;
        yOffsets[28] = -55;
        xOffsets[29] = -70;
        yOffsets[29] = -70;
        xOffsets[30] = -55;
        yOffsets[30] = -80;
        xOffsets[31] = -40;
        yOffsets[31] = -90;
        xOffsets[32] = -20;
        yOffsets[32] = -95;
    }
}
