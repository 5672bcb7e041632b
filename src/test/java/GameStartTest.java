/*
 * Drives the game from launch to the start of a match through the headless phone in Phone. First
 * it checks that the MIDlet the host launches shows its canvas and that this canvas paints over
 * its startup frame. Then, on canvases whose loop Phone has stopped, key presses move the state
 * field from 1 (title) to 2 (team choice) and, after two picks, to 3, where one renderer tick
 * builds the match.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;

import org.junit.Test;

public class GameStartTest {

    @Test
    public void hostStartsTheGameOnTheStartupScreenThenShowsTheTitle() throws Exception {
        // Phone.midlet starts the headless emulator once per JVM and returns the cached MIDlet
        // after that, so every test class shares this one running game.
        gameMidlet midlet = Phone.midlet();
        GameCanvas canvas = (GameCanvas) Phone.get(midlet, "canvas");
        assertSame(canvas, Display.getDisplay(midlet).getCurrent());

        // This canvas is constructed but never started, so its buffer still holds what the
        // constructor drew: white at the corner and grey at (88, 110).
        GameCanvas loading = new GameCanvas(midlet);
        assertEquals(0xFFFFFF, Phone.pixel(loading, 0, 0));
        assertEquals(0x808080, Phone.pixel(loading, 88, 110));

        // The MIDlet's own loop runs on another thread, so the corner pixel is polled every 50 ms,
        // for at most 5 seconds, until it turns 0x009900.
        for (int wait = 0; wait < 100 && Phone.pixel(canvas, 0, 0) != 0x009900; wait++) {
            Thread.sleep(50);
        }
        assertEquals(0x009900, Phone.pixel(canvas, 0, 0));
        assertEquals(0xFFFFFF, Phone.pixel(canvas, 88, 110));
    }

    @Test
    public void fireEnterAndFiveOpenTheTeamChoice() throws Exception {
        GameCanvas canvas = Phone.canvas();
        // Key 1 on the title is not one of the keys that opens the team choice, so state stays 1.
        canvas.keyPressed(Canvas.KEY_NUM1);
        assertEquals(1, Phone.get(canvas, "state"));
        TeamChoiceMenu menu = (TeamChoiceMenu) Phone.get(canvas, "teamChoice");
        // Each of the three keys opens the team choice: the code mapped to the FIRE game action,
        // 13, and 5. showTitle puts the canvas back on the title before each press, so every key
        // starts from state 1.
        for (int key : new int[] {canvas.getKeyCode(Canvas.FIRE), 13, Canvas.KEY_NUM5}) {
            canvas.showTitle();
            canvas.keyPressed(key);
            assertEquals(2, Phone.get(canvas, "state"));
            assertTrue(menu.flagsLoaded);
        }
    }

    @Test
    public void flagStripWrapsAndTwoPicksStartTheMatch() throws Exception {
        GameCanvas canvas = Phone.canvas();
        canvas.keyPressed(Canvas.KEY_NUM5);
        TeamChoiceMenu menu = (TeamChoiceMenu) Phone.get(canvas, "teamChoice");
        // The canvas loop is stopped, so menu.update is called by hand between batches of keys, as
        // the loop would. Keys 4 and 6 step the flag strip and 5 picks, ending with Eng and Ger.
        menu.update();
        canvas.keyPressed(Canvas.KEY_NUM4);
        menu.update();
        canvas.keyPressed(Canvas.KEY_NUM5);
        canvas.keyPressed(Canvas.KEY_NUM6);
        canvas.keyPressed(Canvas.KEY_NUM6);
        menu.update();
        canvas.keyPressed(Canvas.KEY_NUM5);
        canvas.keyPressed(Canvas.KEY_NUM6);
        menu.update();
        canvas.keyPressed(Canvas.KEY_NUM5);
        assertArrayEquals(new String[] {"Eng", "Ger"}, (String[]) Phone.get(menu, "selectedTeams"));

        // One more update after the second pick moves the canvas to state 3, and a renderer tick
        // then builds a Match whose team names are lower case.
        menu.update();
        assertEquals(3, Phone.get(canvas, "state"));
        ((PitchRenderer) Phone.get(canvas, "renderer")).update();
        Match match = (Match) Phone.get(canvas, "match");
        assertEquals("eng", match.getTeam(1).getName());
        assertEquals("ger", match.getTeam(2).getName());
    }
}
