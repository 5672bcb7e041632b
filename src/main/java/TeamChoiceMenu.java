/*
 * Shows the team picker: flags cut from one strip image scroll under a fixed highlight box, and
 * two presses of select fill the human slot and then the computer slot. reset prepares it,
 * handleKey takes input and update runs once per frame; update paints and, on the frame after both
 * slots are filled, loads each team's .tea resource into the Match, drops the flag images and asks
 * the canvas to start the match. highlightIndex is recomputed only in paint, so handleKey picks
 * whatever flag the last paint showed in the middle.
 */
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class TeamChoiceMenu {

    private Match match;
    private GameCanvas canvas;
    private int width;
    private int height;
    private Graphics graphics;

    public TeamChoiceMenu(GameCanvas canvas, Match match, int width, int height, Graphics graphics) {
        this.canvas = canvas;
        this.match = match;
        this.width = width;
        this.height = height;
        this.graphics = graphics;

        // An empty string marks an unfilled slot for paint, update and handleKey.
        selectedTeams[1] = selectedTeams[0] = "";
    }

    /**
     * Clears both picks and the scroll, and reloads the flags that unloadFlags dropped at the last
     * match start.
     */
    public void reset() {
        selectedTeams[1] = selectedTeams[0] = "";
        scrollOffset = 0;
        highlightIndex = 0;
        bothSelected = false;
        
        loadFlags();
    }

    /**
     * With flagsLoaded false, paint draws nothing until loadFlags runs again.
     */
    private void unloadFlags() {

        for (int i = 0; i < flagCount; i++) {
            flagImages[i] = null;
        }
        flagsLoaded = false;
    }

    /**
     * Reads "/teamName.tea" byte by byte. Fields end at ';' or newline: the first is the team
     * code, then a name and a speed alternate for shirts 1 to 11, and csvIndex advances after each
     * speed. Example: "C;N1;20;N2;18;" gives code C, then shirt 1 named N1 with speed 20. A field
     * with no delimiter after it is never stored.
     */
    public void loadTeamData(int teamNo, String teamName) {

        try {
            StringBuffer sb = new StringBuffer();
            InputStream ins = this.getClass().getResourceAsStream("/" + teamName + ".tea");
            byte[] b = new byte[1];
            int csvIndex = 0;
            boolean dataSet = false;

            // there are needed info per player
            // 0 team code
            // 1-11 team players name
            // 1-11 speed info
            match.setTeamName(teamNo, teamName);

            // Stops once csvIndex passes 11, so nothing after the eleventh speed is read.
            while (ins.read(b) != -1 && csvIndex <= 11) {

                if ((b[0] == ';') || (b[0] == '\n')) {

                    if (csvIndex == 0) {
                        match.setTeamCode(teamNo, new String(sb));
                        csvIndex++;
                    } else if (!dataSet) {
                        match.setPlayerName(teamNo, csvIndex, new String(sb));
                        dataSet = true;
                    } else {
                        dataSet = false;
                        match.setPlayerSpeed(teamNo, csvIndex, new String(sb));
                        csvIndex++;
                    }
                    sb = new StringBuffer();
                }
                else {
                    // Each byte becomes a String on its own, decoded with the platform default
                    // encoding.
                    sb.append(new String(b));
                }
            }

            ins.close();
            sb = null;

        } catch (IOException e) {
            // Fields stored before a read error stay in the Match.
            e.printStackTrace();
        }
    }

    /**
     * Cuts flags.png into flagCount 20 by 10 images: drawing the strip at x = −20·i leaves its
     * i-th 20-pixel column in the small image. On any error flagsLoaded stays false and paint
     * shows nothing.
     */
    private void loadFlags() {

        if (flagsLoaded) return;

        try {
            Image largeImage = Image.createImage("/flags.png");

            for (int i = 0; i < flagCount; i++) {
                flagImages[i] = Image.createImage(20,10);
                flagImages[i].getGraphics().drawImage(largeImage, -20 * i, 0, Graphics.LEFT | Graphics.TOP);
            }

            largeImage = null;
            flagsLoaded = true;

        } catch(Exception e) {
            System.out.println("error in choiceTeamMenu.initHugeGraphics:"+e);
        }          
    }

    public void update() {

        // bothSelected is set at the end of the previous update, so the finished choice is painted
        // once before the match starts; names are lower-cased for the resource, so "Eng" loads
        // "/eng.tea".
        if (bothSelected) {
            loadTeamData(0, selectedTeams[0].toLowerCase());
            loadTeamData(1, selectedTeams[1].toLowerCase());

            // no more need for this in memory at this stage
            unloadFlags();
 
            canvas.startMatch();
            bothSelected = false;
        }

        paint();

        if (selectedTeams[0] != "" && selectedTeams[1] != "") bothSelected = true;
    }

    public void paint() {

        if (!flagsLoaded) return;

        graphics.setColor(0x009900);
        graphics.fillRect(0, 0, width, height);

        graphics.setColor(0x0000FF); //fonts will be displayed in blue.
        graphics.setFont(largeFont); //set the font style to large font.

        // first part
        if (selectedTeams[0].equals("")) {
            graphics.drawString("You", (width / 2 - largeFont.stringWidth("You")) / 2, height * 1 / 5, Graphics.LEFT | Graphics.TOP);
        } else {
            // A picked name is placed using the width of the placeholder text, not its own width.
            graphics.drawString(selectedTeams[0], (width / 2 - largeFont.stringWidth("You")) / 2, height * 1 / 5, Graphics.LEFT | Graphics.TOP);
        }

        // second part
        if (selectedTeams[1].equals("")) {
            graphics.drawString("A.I.", width / 2 + (width / 2 - largeFont.stringWidth("A.I.")) / 2, height * 1 / 5, Graphics.LEFT | Graphics.TOP);
        } else {
            graphics.drawString(selectedTeams[1], width / 2 +  (width / 2 - largeFont.stringWidth("A.I.")) / 2, height * 1 / 5, Graphics.LEFT | Graphics.TOP);
        }

        graphics.setColor(0xFF0000);
        graphics.drawString("VS", (width - largeFont.stringWidth("VS")) / 2, height * 1 / 5, Graphics.LEFT | Graphics.TOP);

        // for simplicity sake, an image 20x10 flags
        int flagsInScreen = width / 20;
        // make it odd number of flags
        if (flagsInScreen % 2 == 0) {
            // An odd count gives a true middle slot. Example: width 240 gives 12, made 11;
            // initialOffset is (240 − 220) / 2 = 10; the middle slot is 5, so highlightIndex is (5
            // + scrollOffset) mod 16, the same flag drawn in that slot.
            flagsInScreen--;
        }

        highlightIndex = (flagsInScreen/ 2 + scrollOffset) % flagCount;
        int initialOffset = (width - flagsInScreen * 20) / 2;
        for (int i = 0; i < flagsInScreen; i++) {
            graphics.drawImage(flagImages[((scrollOffset + i) % flagCount)], initialOffset + 20 * i, height * 3 / 5, Graphics.LEFT | Graphics.TOP);
        }

        // draw big square in the middle of the screen to highlight flag in focus
        graphics.setColor(0xFFFFFF); 
        // Two outlines, one and two pixels outside the middle 20 by 10 flag.
        graphics.drawRect(initialOffset + flagsInScreen / 2 * 20 - 1, height * 3 / 5 - 1, 21, 11);
        graphics.drawRect(initialOffset + flagsInScreen / 2 * 20 - 2, height * 3 / 5 - 2, 23, 13);

        graphics.setColor(0xFF0000);
        graphics.setFont(smallFont); //set the font style to small font.

        graphics.drawString("5 - Select", (width - smallFont.stringWidth("5 - Select")) / 2, height * 4 / 5, Graphics.LEFT | Graphics.TOP);
    }

    public void handleKey(int key) {

        switch (key) {

            case Canvas.KEY_NUM5:
            case Canvas.FIRE:
                // The first press fills the human slot, the second the computer slot, and later
                // presses do nothing until reset.
                if (selectedTeams[0] == "") {
                    selectedTeams[0] = teamNames[highlightIndex];
                } else if (selectedTeams[1] == "") {
                    selectedTeams[1] = teamNames[highlightIndex];
                }
                  break;

            case Canvas.KEY_NUM4:
            case Canvas.LEFT:
                scrollOffset--;
                // Scrolling wraps within 0 to flagCount − 1 in both directions.
                if (scrollOffset < 0) scrollOffset = flagCount - 1;
                break;

            case Canvas.KEY_NUM6:
            case Canvas.RIGHT:
                scrollOffset++;
                if (scrollOffset >= flagCount) scrollOffset = 0;
                break;

        }
    }

    // number of teams, one 20x10 flag each in flags.png
    static int  flagCount = 16;
    
    /**
     * Ordered like the flags in flags.png; it is indexed by highlightIndex, which is taken modulo
     * flagCount.
     */
    private String[] teamNames = {"Cze", "Den", "Eng", "Fra", "Ger", "Ita", "Swe", "Ned", "Tur", "Usa", "Arg", "Bra", "Esp", "Chn", "Jpn", "Por"};
    private static final Font largeFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
    private static final Font smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
    private Image[] flagImages = new Image[flagCount]; // flagCount teams
    private String[] selectedTeams = new String[2];
    
    private int scrollOffset = 0;
    private int highlightIndex = 0;

    /**
     * Set by update once both slots are filled and cleared when the match starts.
     */
    boolean bothSelected = false;
    boolean flagsLoaded = false;
}
