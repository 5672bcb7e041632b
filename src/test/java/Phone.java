import java.lang.reflect.Field;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the game on MicroEmulator's headless device, as the host starts it, and reaches into
 * the parts that the game joins.
 */
final class Phone {

    /**
     * Started once and shared by every test in this JVM.
     */
    private static gameMidlet midlet;

    static synchronized gameMidlet midlet() throws Exception {
        if (midlet == null) {
            // The system class loader loads the game from the test class path, so the cast to
            // gameMidlet works.
            Headless.main(new String[] {"--appclassloader", "system", "gameMidlet"});
            midlet = (gameMidlet) MIDletBridge.getCurrentMIDlet();
        }
        return midlet;
    }

    /** A new canvas of the running game, loaded up to the title, with its loop stopped. */
    static GameCanvas canvas() throws Exception {
        GameCanvas canvas = new GameCanvas(midlet());
        canvas.startThread();
        Thread loop = (Thread) get(canvas, "thread");
        // State 0 is loading; the loop leaves it once the title is up.
        while ((Integer) get(canvas, "state") == 0) {
            Thread.sleep(10);
        }
        // With the loop stopped, the tests drive every tick themselves.
        canvas.stopThread();
        loop.join();
        return canvas;
    }

    /** A new canvas with a match of Fra against Ger, its first tick played. */
    static GameCanvas match() throws Exception {
        GameCanvas canvas = canvas();
        pickTeams(canvas);
        return canvas;
    }

    /** From the title: picks Fra for you and Ger for the computer, then plays the first tick. */
    static void pickTeams(GameCanvas canvas) throws Exception {
        canvas.keyPressed(Canvas.KEY_NUM5);
        TeamChoiceMenu menu = (TeamChoiceMenu) get(canvas, "teamChoice");
        menu.update();
        canvas.keyPressed(Canvas.KEY_NUM5);
        canvas.keyPressed(Canvas.KEY_NUM6);
        menu.update();
        canvas.keyPressed(Canvas.KEY_NUM5);
        menu.update();
        // This second update starts the match.
        menu.update();
        ((PitchRenderer) get(canvas, "renderer")).update();
    }

    static int pixel(GameCanvas canvas, int x, int y) throws Exception {
        int[] rgb = new int[1];
        ((Image) get(canvas, "buffer")).getRGB(rgb, 0, 1, x, y, 1, 1);
        // Drops the alpha byte so that colours compare as plain 0xRRGGBB.
        return rgb[0] & 0xFFFFFF;
    }

    static Object get(Object owner, String name) throws Exception {
        // A Class passed as owner reads a static field.
        Class<?> type = owner instanceof Class ? (Class<?>) owner : owner.getClass();
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
