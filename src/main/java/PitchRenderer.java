import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Handles drawing of the football pitch, players, and UI elements
 */
public class PitchRenderer implements BoardLayout {
    // Graphics resources
    private Image[] ballFrames = new Image[8];       // Ball frames by height
    private Image[] ballSmallFrames = new Image[4];  // Ground-level ball frames
    private Image[] playerFrames = new Image[32];    // Player sprites for both teams
    public Image selectorImage;                      // Selection indicator
    public Image northGoalImage;                     // North goal
    public Image southGoalImage;                     // South goal

    // Display properties
    private int screenWidth;
    private int screenHeight;

    // Constants
    private static final Font smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
    private static final Font largeFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
    private static final Font mediumFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
    private static final int shadowColor = 26112;

    // Core components
    private Graphics graphics;
    private Match match;
    private PositionFollower camera;      // Camera following ball
    private BoardRenderer radar;          // Radar of both teams and the ball

    // Player tracking
    private Player selectedPlayer;        // Currently selected player
    boolean imagesLoaded = false;         // Track if images are loaded

    // Sprite positioning
    int[] spriteOffsetX = {
            -6, -9, -13, -13,
            -12, -15, -10, -12,
            -6, -9, 4, 3,
            3, 2, 2, 3
    };

    int[] spriteOffsetY = {
            -23, -23, -23, -22,
            -18, -18, -17, -17,
            -9, -9, -13, -13,
            -18, -18, -23, -23
    };

    // Control flags for game actions
    boolean[] commandFlags = new boolean[11];

    /**
     * Creates a new PitchRenderer
     *
     * @param match        The match to render
     * @param screenWidth  Width of the display area
     * @param screenHeight Height of the display area
     * @param graphics     Graphics context for drawing
     */
    public PitchRenderer(Match match, int screenWidth, int screenHeight, Graphics graphics) {
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.graphics = graphics;
        selectedPlayer = null;

        // Initialize components
        radar = new BoardRenderer(2000 / screenWidth);
        this.match = match;
        camera = new PositionFollower(this.screenWidth, this.screenHeight);
        // (300, 450) is the centre spot of the 600 x 900 pitch drawn in drawPitchLines. The camera
        // starts there and then follows the ball.
        camera.setPosition(new Point(300, 450)); // Initial camera position
        camera.setSource(this.match.getBall());
    }

    /**
     * Loads all sprite images needed for rendering
     */
    public void loadImages() {
        // Repeat calls do nothing while the images are held. unloadImages() clears the flag so
        // they can be loaded again.
        if (imagesLoaded) {
            return;
        }

        try {
            Runtime runtime = Runtime.getRuntime();

            // Load first team player sprites
            for (int i = 0; i < 16; i++) {
                // Frames 0-15 hold team 1 and frames 16-31 hold team 2. drawPlayers relies on this
                // layout through (teamNum - 1) * 16.
                playerFrames[i] = Image.createImage("/playera" + i + ".png");
            }

            // Load second team player sprites
            for (int i = 0; i < 16; i++) {
                playerFrames[i + 16] = Image.createImage("/playerb" + i + ".png");
            }

            // Load goals
            northGoalImage = Image.createImage("/goal_north.png");
            southGoalImage = Image.createImage("/goal_south.png");

            // Load selection indicator
            selectorImage = Image.createImage("/sel.png");

            // Load ball images
            for (int i = 0; i < 8; i++) {
                // The file names are numbered from 1 but the array is indexed from 0, so
                // ballFrames[h-1] shows height h.
                ballFrames[i] = Image.createImage("/ball_" + (i + 1) + ".png");
            }

            for (int i = 0; i < 4; i++) {
                ballSmallFrames[i] = Image.createImage("/ball_s" + i + ".png");
            }

            // This is set only after every image has loaded. If any load throws, the flag stays
            // false, draw() draws nothing, and the next loadImages() call tries again from the
            // start.
            imagesLoaded = true;
            runtime.gc(); // Free up memory
        }
        catch (Exception ex) {
            System.out.println("err. fg.ihg:" + ex);
        }
    }

    /**
     * Unloads images to free memory
     */
    public void unloadImages() {
        // Every reference is set to null before gc() is called, so the images can be reclaimed.
        // draw() checks imagesLoaded first and returns before touching the null arrays.
        Runtime runtime = Runtime.getRuntime();

        for (int i = 0; i < 32; i++) {
            playerFrames[i] = null;
        }

        northGoalImage = null;
        southGoalImage = null;
        selectorImage = null;

        for (int i = 0; i < 8; i++) {
            ballFrames[i] = null;
        }

        for (int i = 0; i < 4; i++) {
            ballSmallFrames[i] = null;
        }

        imagesLoaded = false;
        runtime.gc();
    }

    /**
     * Updates game state and handles player actions
     */
    public void update() {
        // Only process during active gameplay
        if (match.getState() == Match.STATE_FIRST_HALF || match.getState() == Match.STATE_SECOND_HALF) {

            // Handle different play states
            if (match.playState == Match.PLAY_CORNER) { // Corner kick
                // In corner and throw-in states, team 2 is the only side whose active play runs
                // through handleBallControl here.
                if (match.getActiveTeamNumber() == 2) {
                    handleBallControl();
                }
            }
            else if (match.playState == Match.PLAY_CORNER_READY) {
                handleRestart();
            }
            else if (match.playState == Match.PLAY_THROW_IN) { // Throw-in
                if (match.getActiveTeamNumber() == 2) {
                    handleBallControl();
                }
            }
            else if (match.playState == Match.PLAY_THROW_IN_READY) {
                handleSetPiece();
                if (match.getActiveTeamNumber() == 2) {
                    handleBallControl();
                }
            }
            else if (match.playState == Match.PLAY_GOAL_KICK_READY) {
                resetState();
            }
            else if (match.playState == Match.PLAY_ACTIVE) { // Regular play
                handleBallControl();
            }
        }

        // Update match and redraw
        match.update();
        draw();
    }

    /**
     * Handles a restart kick by the active player
     */
    private void handleRestart() {
        if (match.getActiveTeamNumber() == 1) {
            // Player team - wait for action
            if (commandFlags[9]) {
                commandFlags[9] = false;
                Player player = match.getActivePlayer();
                match.getBall().startKick(
                        player,
                        player.getAngle(),
                        4000);
                // Moving playState back to PLAY_ACTIVE ends the restart. This way the kick is started
                // only once.
                match.playState = Match.PLAY_ACTIVE;
            }
        } else {
            // AI team - automatically start
            Player player = match.getActivePlayer();
            match.getBall().startKick(
                    player,
                    player.getAngle(),
                    4000);
            match.playState = Match.PLAY_ACTIVE;
        }
    }

    /**
     * Resets play state to normal
     */
    private void resetState() {
        match.playState = Match.PLAY_ACTIVE;
    }

    /**
     * Handles set pieces
     */
    private void handleSetPiece() {
        Point ballPos = match.getBall().getPosition();
        Player player = match.getTeam(match.getActiveTeamNumber()).getUnit(match.getActivePlayerNumber());

        int direction;

        // Determine kick direction based on field position
        if (ballPos.x <= 0) {
            direction = 9;
            if (commandFlags[1]) direction = 5;
            if (commandFlags[6]) direction = 13;
        } else {
            direction = 25;
            if (commandFlags[1]) direction = 29;
            if (commandFlags[6]) direction = 21;
        }

        // AI team targets another player
        if (match.getActiveTeamNumber() == 2) {
            // Team 2 passes to its unit 10. If unit 9 is not the taker, it passes to unit 9
            // instead. This way the taker never targets itself when it is unit 9 or 10.
            int targetPlayerNum = 10;
            if (match.getActivePlayerNumber() != 9) {
                targetPlayerNum = 9;
            }

            Player targetPlayer = match.getTeam(match.getActiveTeamNumber()).getUnit(targetPlayerNum);
            // Team 2 replaces the input-based direction with the zone from the ball to the target
            // player.
            direction = BallMover.computeZone(
                    targetPlayer.getX() - ballPos.x,
                    targetPlayer.getY() - ballPos.y
            );
        }

        // Execute set piece
        if (match.getActiveTeamNumber() == 1) {
            // Player team waits for keypress
            if (commandFlags[9]) {
                commandFlags[9] = false;
                // Team 1 kicks along the player's current angle at 3000 when key 0 is pressed. The
                // direction worked out above is applied to the player only after this call.
                match.getBall().startSlow(player, player.getAngle(), 3000);
                match.playState = Match.PLAY_ACTIVE;
            }
        } else {
            // AI team executes automatically
            match.getBall().startSlow(player, direction, 3500);
            match.playState = Match.PLAY_ACTIVE;
        }

        // This runs every call, including while team 1 is still waiting. The player therefore
        // turns to follow the direction keys before the kick.
        player.setAngle(direction);
    }

    /**
     * Handles ball control and player movement
     */
    private void handleBallControl() {
        // Control always goes to the team-0 unit nearest the ball, so the selection changes as the
        // ball moves.
        Player player = match.getTeam(0).getNearestUnit(match.getBall().getPosition());

        // Stop previous player if selection changed
        if (selectedPlayer != player && selectedPlayer != null) {
            selectedPlayer.stop();
        }

        selectedPlayer = player;

        // Handle directional input
        int direction = 0;

        // Handle different direction combinations
        if (commandFlags[0]) direction = 29; // Up-left
        else if (commandFlags[2]) direction = 5; // Up-right
        else if (commandFlags[5]) direction = 21; // Down-left
        else if (commandFlags[7]) direction = 13; // Down-right
        else if (commandFlags[1]) direction = 1; // Up
        else if (commandFlags[4]) direction = 9; // Right
        else if (commandFlags[6]) direction = 17; // Down
        else if (commandFlags[3]) direction = 25; // Left

        // Movement control
        if (direction != 0) {
            player.setAngle(direction);
            player.resumeSpeed();
        } else {
            player.stop();
        }

        // Handle ball actions if game is playing
        if (match.playState == Match.PLAY_ACTIVE) {
            // Star, key 0 and pound are checked in that order, and each flag is cleared when used.
            // A press with the player away from the ball is still used up.
            if (commandFlags[8]) {
                commandFlags[8] = false;
                if (player.isNearBall(match.getBall())) {
                    match.getBall().startMove(
                            player,
                            selectedPlayer.getAngle(),
                            4000);
                }
            } else if (commandFlags[9]) {
                commandFlags[9] = false;
                if (player.isNearBall(match.getBall())) {
                    match.getBall().startQuick(
                            player,
                            selectedPlayer.getAngle(),
                            3000);
                }
            } else if (commandFlags[10]) {
                commandFlags[10] = false;
                if (player.isNearBall(match.getBall())) {
                    match.getBall().startFixed(player, selectedPlayer.getAngle());
                }
            } else if (player.isNearBall(match.getBall())) {
                match.getBall().startAt(player);
            }
        }
    }

    /**
     * Main drawing method
     */
    public void draw() {
        if (!imagesLoaded) {
            return;
        }

        try {
            // Clear background
            fillBackground(graphics);

            // Draw field markings
            drawPitchLines(graphics);

            // Draw game elements if match exists
            if (match != null) {
                // Ball needs special handling
                int ballHeight = match.getBall().getHeight();
                // The draw order decides overlap. When the ball is low it is painted first and
                // players cover it; from height 3 up it is painted last and appears above them.
                if (ballHeight < 3) {
                    // Normal case - draw ball behind players
                    drawBall(graphics);
                    drawPlayers(graphics);
                } else {
                    // Ball in air - draw over players
                    drawPlayers(graphics);
                    drawBall(graphics);
                }

                // Draw other elements
                drawGoals(graphics);

                // The stats states show the stats screen instead of the score, time, radar and
                // play-state banners.
                if (match.getState() != Match.STATE_HALF_TIME_STATS && match.getState() != Match.STATE_FULL_TIME_STATS) {
                    // During play - show score and time
                    drawScoreLine(graphics);
                    drawTime(graphics);
                    drawRadar(graphics);

                    // Handle special play states
                    if (match.playState == Match.PLAY_GOAL_SCORED) {
                        // Goal scored
                        graphics.setColor(0xff0000); // Red
                        graphics.setFont(largeFont);

                        // Text is centred by subtracting its pixel width from the screen width and
                        // halving the result.
                        int textWidth = largeFont.stringWidth("Goal !!");
                        graphics.drawString("Goal !!", (screenWidth - textWidth) / 2, 10, Graphics.TOP | Graphics.LEFT);

                        int nameWidth = largeFont.stringWidth(match.getScorerName());
                        graphics.drawString(match.getScorerName(), (screenWidth - nameWidth) / 2, 40, Graphics.TOP | Graphics.LEFT);
                    }
                    else if (match.playState == Match.PLAY_CORNER) {
                        // Corner kick
                        graphics.setColor(0x00FFFF); // Cyan
                        graphics.setFont(largeFont);

                        int textWidth = largeFont.stringWidth("Corner");
                        graphics.drawString("Corner", (screenWidth - textWidth) / 2, 10, Graphics.TOP | Graphics.LEFT);
                    }
                    else if (match.playState == Match.PLAY_THROW_IN) {
                        // Throw-in
                        graphics.setColor(0xFF22FF); // Pink
                        graphics.setFont(largeFont);

                        int textWidth = largeFont.stringWidth("Throw In");
                        graphics.drawString("Throw In", (screenWidth - textWidth) / 2, 10, Graphics.TOP | Graphics.LEFT);
                    }
                    else if (match.playState == Match.PLAY_GOAL_KICK) {
                        // Goal kick
                        graphics.setColor(0xFFFF00); // Yellow
                        graphics.setFont(largeFont);

                        int textWidth = largeFont.stringWidth("Goal Kick");
                        graphics.drawString("Goal Kick", (screenWidth - textWidth) / 2, 10, Graphics.TOP | Graphics.LEFT);
                    }
                } else {
                    // Show stats
                    drawStats(graphics);
                }

                // Show half/full time messages
                if (match.getState() == Match.STATE_HALF_TIME) {
                    drawCenteredMessage(graphics, "Half time");
                }

                if (match.getState() == Match.STATE_FULL_TIME) {
                    drawCenteredMessage(graphics, "Full time");
                }
            }

        } catch (Exception ex) {
            System.out.println("exe in fbg.draw:" + ex);
        }
    }

    /**
     * Fills the background with grass color
     */
    private void fillBackground(Graphics graphics) {
        graphics.setColor(43520); // Green grass
        graphics.fillRect(0, 0, screenWidth, screenHeight);
    }

    /**
     * Draws all field markings
     */
    private void drawPitchLines(Graphics graphics) {
        graphics.setColor(16777215); // White lines

        // Pitch boundary
        drawRect(graphics, 0, 0, 600, 900);

        // Center line
        drawLine(graphics, 0, 450, 600, 0);

        // Center circle
        drawCircle(graphics, 300, 450, 90);
        fillCircle(graphics, 300, 450, 6); // Center spot

        // Corner arcs
        drawArc(graphics, 0, 0, 20, -90, 90);
        drawArc(graphics, 600, 0, 20, 180, 90);
        drawArc(graphics, 600, 900, 20, 90, 90);
        drawArc(graphics, 0, 900, 20, 0, 90);

        // Penalty spot positions
        final int PENALTY_TOP = 0 + 110;
        final int PENALTY_BOTTOM = 900 - 110;

        // Top penalty area
        drawRect(graphics, 145, 0, 310, 166);
        // Bottom penalty area
        drawRect(graphics, 145, 734, 310, 166);

        // Penalty spots
        fillCircle(graphics, 300, PENALTY_TOP, 6);
        fillCircle(graphics, 300, PENALTY_BOTTOM, 6);

        // Penalty arcs
        drawArc(graphics, 300, PENALTY_TOP, 90, -142, 105);
        drawArc(graphics, 300, PENALTY_BOTTOM, 90, 142, -105);

        // Goal areas
        drawRect(graphics, 230, 0, 140, 56);
        drawRect(graphics, 230, 844, 140, 56);
    }

    /**
     * Draws goal structures
     */
    private void drawGoals(Graphics graphics) {
        // The north goal's top is placed at y = -42, so it sits above the pitch. The south goal
        // starts at the bottom line, y = 900.
        drawImageAt(graphics, northGoalImage, 250, -42);
        drawImageAt(graphics, southGoalImage, 250, 900);
    }

    /**
     * Draws all players on both teams
     */
    private void drawPlayers(Graphics graphics) {
        int playersDrawn = 0;

        // Process both teams
        for (int teamNum = 1; teamNum <= 2; teamNum++) {
            Team team = match.getTeam(teamNum);

            if (team == null) {
                continue;
            }

            // The nearest unit is found again for each team, so both teams show the number over
            // their nearest player. Only team 1 also gets the selector.
            Player nearestPlayer = team.getNearestUnit(match.getBall().getPosition());

            // Draw all players for this team
            for (int i = 1; i <= 11; i++) {
                Player player = team.getUnit(i);

                if (player == null) {
                    continue;
                }

                int playerX = player.getX();
                int playerY = player.getY();

                // Determine which sprite to show based on direction and movement
                int spriteIndex;

                if (player.getSpeed() == 0) {
                    // Standing still - use direction
                    int angle = player.getAngle();

                    // Angles run 1 to 32 with 1 pointing up, so 32, 1 and 2 share one upward
                    // sprite pair. Each diagonal takes five values and each axis takes three. The
                    // offsets step down by two from 8 through 0, then wrap to 14, 12 and 10 as the
                    // angle turns clockwise.
                    if (angle == 32 || angle == 1 || angle == 2) {
                        // (teamNum - 1) * 16 picks the team's block of sixteen frames, with team 2
                        // starting at 16. The added even number picks the direction pair. Standing
                        // players always use the even, first frame of the pair.
                        spriteIndex = (teamNum - 1) * 16 + 8;
                    }
                    else if (angle >= 3 && angle <= 7) {
                        spriteIndex = (teamNum - 1) * 16 + 6;
                    }
                    else if (angle >= 8 && angle <= 10) {
                        spriteIndex = (teamNum - 1) * 16 + 4;
                    }
                    else if (angle >= 11 && angle <= 15) {
                        spriteIndex = (teamNum - 1) * 16 + 2;
                    }
                    else if (angle >= 16 && angle <= 18) {
                        spriteIndex = (teamNum - 1) * 16 + 0;
                    }
                    else if (angle >= 19 && angle <= 23) {
                        spriteIndex = (teamNum - 1) * 16 + 14;
                    }
                    else if (angle >= 24 && angle <= 26) {
                        spriteIndex = (teamNum - 1) * 16 + 12;
                    }
                    else if (angle >= 27 && angle <= 31) {
                        spriteIndex = (teamNum - 1) * 16 + 10;
                    }
                    else {
                        spriteIndex = (teamNum - 1) * 16 + 8; // Default
                    }

                    // First animation frame
                    player.setIndex(0);
                } else {
                    // Moving - animate
                    int frameIndex = player.getIndex();
                    // The frame read above drives this draw and the toggled value is saved for the
                    // next one, so a moving sprite alternates between the two frames of its
                    // direction pair on every draw call.
                    player.setIndex((frameIndex + 1) % 2); // Toggle between 0 and 1

                    // Get sprite based on direction
                    int angle = player.getAngle();

                    if (angle == 32 || angle == 1 || angle == 2) {
                        // frameIndex is 0 or 1, so it picks the first or second frame of the
                        // direction pair. For example, team 2 facing up on its odd frame gives 16
                        // + 8 + 1 = 25.
                        spriteIndex = (teamNum - 1) * 16 + 8 + frameIndex;
                    }
                    else if (angle >= 3 && angle <= 7) {
                        spriteIndex = (teamNum - 1) * 16 + 6 + frameIndex;
                    }
                    else if (angle >= 8 && angle <= 10) {
                        spriteIndex = (teamNum - 1) * 16 + 4 + frameIndex;
                    }
                    else if (angle >= 11 && angle <= 15) {
                        spriteIndex = (teamNum - 1) * 16 + 2 + frameIndex;
                    }
                    else if (angle >= 16 && angle <= 18) {
                        spriteIndex = (teamNum - 1) * 16 + 0 + frameIndex;
                    }
                    else if (angle >= 19 && angle <= 23) {
                        spriteIndex = (teamNum - 1) * 16 + 14 + frameIndex;
                    }
                    else if (angle >= 24 && angle <= 26) {
                        spriteIndex = (teamNum - 1) * 16 + 12 + frameIndex;
                    }
                    else if (angle >= 27 && angle <= 31) {
                        spriteIndex = (teamNum - 1) * 16 + 10 + frameIndex;
                    }
                    else {
                        spriteIndex = (teamNum - 1) * 16 + 8 + frameIndex;
                    }
                }

                // Draw player number for active player
                if (player == nearestPlayer) {
                    drawLabel(graphics, "" + player.getNumber(), playerX - 2, playerY - 30);
                }

                // Draw player sprite with proper offset
                drawPlayerSprite(graphics, spriteIndex, playerX, playerY);

                // Draw selection indicator for player team
                if (teamNum == 1 && player == nearestPlayer) {
                    // Draw selection markers around player
                    graphics.drawImage(selectorImage,
                            playerX - camera.getPosition().x - 15,
                            playerY - camera.getPosition().y - 20,
                            Graphics.TOP | Graphics.LEFT);

                    graphics.drawImage(selectorImage,
                            playerX - camera.getPosition().x + 10,
                            playerY - camera.getPosition().y - 20,
                            Graphics.TOP | Graphics.LEFT);

                    graphics.drawImage(selectorImage,
                            playerX - camera.getPosition().x - 2,
                            playerY - camera.getPosition().y + 18,
                            Graphics.TOP | Graphics.LEFT);
                }
            }
        }

        // Show selected player name during active play
        if (match.getState() == Match.STATE_FIRST_HALF || match.getState() == Match.STATE_SECOND_HALF) {
            drawSelectedPlayerName(graphics);
        }
    }

    /**
     * Draws the ball with appropriate height effect
     */
    public void drawBall(Graphics graphics) {
        int ballHeight = match.getBall().getHeight();

        // Draw shadow
        graphics.setColor(shadowColor);
        // The shadow is offset right and up by four pixels per unit of height, plus 3. It also
        // grows by one pixel of radius per unit. At height 2 that is (x+11, y-11) with radius 5.
        fillCircle(graphics,
                match.getBall().getPosition().x + ballHeight * 4 + 3,
                match.getBall().getPosition().y - ballHeight * 4 - 3,
                ballHeight + 3);

        Image ballImage;

        // Select appropriate ball image based on height
        if (ballHeight == 0) {
            // Ground level
            ballImage = ballSmallFrames[match.getBall().getPhase()];
        } else {
            // In air - use scaled frames
            ballImage = ballFrames[ballHeight - 1];
        }

        // Draw ball
        drawImageAt(graphics,
                ballImage,
                match.getBall().getPosition().x - ballImage.getWidth() / 2,
                match.getBall().getPosition().y - ballImage.getHeight() / 2);
    }

    /**
     * Draws the current score
     */
    private void drawScoreLine(Graphics graphics) {
        if (match != null) {
            graphics.setColor(0); // Black text
            graphics.setFont(smallFont);
            graphics.drawString(
                    match.getScore(1) + " - " + match.getScore(2),
                    5, 0, Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * Draws the match time
     */
    private void drawTime(Graphics graphics) {
        if (match != null) {
            graphics.setColor(0); // Black text
            graphics.setFont(smallFont);
            graphics.drawString(
                    "" + (match.getPhaseTicks() / 20) + " mins",
                    screenWidth - 25, 0, Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * Draws the name of the currently targeted player
     */
    private void drawSelectedPlayerName(Graphics graphics) {
        if (match != null) {
            graphics.setColor(0); // Black text
            graphics.setFont(smallFont);

            Player targetPlayer = match.getBall().getTarget();
            if (targetPlayer != null) {
                graphics.drawString(
                        targetPlayer.getName(),
                        0, screenHeight - 15,
                        Graphics.TOP | Graphics.LEFT);
            }
        }
    }

    /**
     * Draws match statistics
     */
    private void drawStats(Graphics graphics) {
        if (match == null) {
            return;
        }

        // Calculate possession percentage
        int possession1 = match.possession[0] * 100 /
                (match.possession[0] + match.possession[1]);
        // Working out team 2 as the remainder avoids the two rounded figures adding to 99.
        int possession2 = 100 - possession1;

        graphics.setColor(16777215); // White
        graphics.setFont(mediumFont);

        // Draw stat labels
        graphics.drawString("GOAL", 5, 30, Graphics.TOP | Graphics.LEFT);
        graphics.drawString("POSSE", 5, 50, Graphics.TOP | Graphics.LEFT);
        graphics.drawString("CORNER", 5, 70, Graphics.TOP | Graphics.LEFT);

        // Team 1 name and stats
        graphics.setColor(61680); // Cyan
        // Team 1's column starts at half the screen width and team 2's at three quarters, both
        // below the labels in column 5.
        graphics.drawString(
                match.getTeam(1).getName().toUpperCase(),
                screenWidth / 2, 10, Graphics.TOP | Graphics.LEFT);

        graphics.drawString(
                "" + match.getScore(1),
                screenWidth / 2, 30, Graphics.TOP | Graphics.LEFT);

        graphics.drawString(
                possession1 + "%",
                screenWidth / 2, 50, Graphics.TOP | Graphics.LEFT);

        graphics.drawString(
                match.corners[0] + "",
                screenWidth / 2, 70, Graphics.TOP | Graphics.LEFT);

        // Team 2 name and stats
        graphics.setColor(255); // Blue
        graphics.drawString(
                match.getTeam(2).getName().toUpperCase(),
                (screenWidth * 3 / 4), 10, Graphics.TOP | Graphics.LEFT);

        graphics.drawString(
                "" + match.getScore(2),
                (screenWidth * 3 / 4), 30, Graphics.TOP | Graphics.LEFT);

        graphics.drawString(
                possession2 + "%",
                (screenWidth * 3 / 4), 50, Graphics.TOP | Graphics.LEFT);

        graphics.drawString(
                match.corners[1] + "",
                (screenWidth * 3 / 4), 70, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Draws a centered message
     */
    private void drawCenteredMessage(Graphics graphics, String message) {
        graphics.setColor(16777215); // White
        graphics.setFont(largeFont);

        int textWidth = largeFont.stringWidth(message);
        graphics.drawString(
                message,
                (screenWidth - textWidth) / 2,
                10,
                Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Draws the radar in the corner of the screen
     */
    private void drawRadar(Graphics graphics) {
        radar.paint(graphics, match);
    }

    /**
     * Helper method to draw a line from a start point by an offset
     */
    private void drawLine(Graphics graphics, int startX, int startY, int deltaX, int deltaY) {
        // The end point is the transformed start point plus the offset, so the offsets are in
        // pixels and are not moved by the camera.
        graphics.drawLine(
                startX - camera.getPosition().x,
                startY - camera.getPosition().y,
                startX - camera.getPosition().x + deltaX,
                startY - camera.getPosition().y + deltaY);
    }

    /**
     * Helper method to draw a circle outline
     */
    private void drawCircle(Graphics graphics, int centerX, int centerY, int radius) {
        // These helpers take a centre and radius. Graphics arcs take a bounding box, so the radius
        // is subtracted and doubled.
        graphics.drawArc(
                centerX - camera.getPosition().x - radius,
                centerY - camera.getPosition().y - radius,
                radius * 2,
                radius * 2,
                0, 360);
    }

    /**
     * Helper method to draw a filled circle
     */
    private void fillCircle(Graphics graphics, int centerX, int centerY, int radius) {
        graphics.fillArc(
                centerX - camera.getPosition().x - radius,
                centerY - camera.getPosition().y - radius,
                radius * 2,
                radius * 2,
                0, 360);
    }

    /**
     * Helper method to draw an arc
     */
    private void drawArc(Graphics graphics, int centerX, int centerY, int radius,
                         int startAngle, int sweepAngle) {
        graphics.drawArc(
                centerX - camera.getPosition().x - radius,
                centerY - camera.getPosition().y - radius,
                radius * 2,
                radius * 2,
                startAngle, sweepAngle);
    }

    /**
     * Helper method to draw a rectangle outline
     */
    private void drawRect(Graphics graphics, int x, int y, int width, int height) {
        graphics.drawRect(
                x - camera.getPosition().x,
                y - camera.getPosition().y,
                width, height);
    }

    /**
     * Helper method to draw an image at world coordinates
     */
    private void drawImageAt(Graphics graphics, Image image, int x, int y) {
        graphics.drawImage(
                image,
                x - camera.getPosition().x,
                y - camera.getPosition().y,
                Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Helper method to draw a player with proper offset
     */
    private void drawPlayerSprite(Graphics graphics, int frameIndex, int x, int y) {
        graphics.drawImage(
                playerFrames[frameIndex],
                x - camera.getPosition().x + spriteOffsetX[frameIndex % 16],
                y - camera.getPosition().y + spriteOffsetY[frameIndex % 16],
                Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Helper method to draw text at world coordinates
     */
    private void drawLabel(Graphics graphics, String text, int x, int y) {
        graphics.setColor(0); // Black
        graphics.setFont(smallFont);
        graphics.drawString(
                text,
                x - camera.getPosition().x,
                y - camera.getPosition().y,
                Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Processes input commands
     */
    public void applyCommand(int command) {
        // Reset all flags
        for (int i = 0; i < 11; i++) {
            commandFlags[i] = false;
        }

        if (command != 0) {
            // Set appropriate flag based on command
            switch (command) {
                // The Canvas direction constants and the numeric keypad set the same flags, so 2,
                // 4, 6 and 8 duplicate up, left, right and down.
                case Canvas.UP:
                    commandFlags[1] = true; // Up
                    break;

                case Canvas.LEFT:
                    commandFlags[3] = true; // Left
                    break;

                case Canvas.RIGHT:
                    commandFlags[4] = true; // Right
                    break;

                case Canvas.DOWN:
                    commandFlags[6] = true; // Down
                    break;

                // Flag 10 triggers startFixed, flag 8 triggers startMove and flag 9 triggers
                // startQuick or the restart kick in handleBallControl.
                case Canvas.KEY_POUND: // #
                    commandFlags[10] = true;
                    break;

                case Canvas.KEY_STAR: // *
                    commandFlags[8] = true;
                    break;

                case Canvas.KEY_NUM0: // Key 0
                    commandFlags[9] = true;
                    break;

                case Canvas.KEY_NUM1: // Key 1
                    commandFlags[0] = true; // Up-Left
                    break;

                case Canvas.KEY_NUM2: // Key 2
                    commandFlags[1] = true; // Up
                    break;

                case Canvas.KEY_NUM3: // Key 3
                    commandFlags[2] = true; // Up-Right
                    break;

                case Canvas.KEY_NUM4: // Key 4
                    commandFlags[3] = true; // Left
                    break;

                case Canvas.KEY_NUM6: // Key 6
                    commandFlags[4] = true; // Right
                    break;

                case Canvas.KEY_NUM7: // Key 7
                    commandFlags[5] = true; // Down-Left
                    break;

                case Canvas.KEY_NUM8: // Key 8
                    commandFlags[6] = true; // Down
                    break;

                case Canvas.KEY_NUM9: // Key 9
                    commandFlags[7] = true; // Down-Right
                    break;

                default:
                    break;
            }
        }
    }
}
