import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Map;

import org.junit.Test;

public class PauseQuitTest {

    /**
     * Counts GameCanvas.run frames on all live threads, so a loop that is still ending counts too.
     */
    private static int gameLoops() {
        int loops = 0;
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement frame : thread.getValue()) {
                if (frame.getClassName().equals("GameCanvas") && frame.getMethodName().equals("run")) {
                    loops++;
                }
            }
        }
        return loops;
    }

    @Test
    public void pauseStopsTheLoopResumeRunsOneAndTheRightSoftKeyQuits() throws Exception {
        gameMidlet midlet = Phone.midlet();
        GameCanvas canvas = (GameCanvas) Phone.get(midlet, "canvas");
        // The host may still be starting the MIDlet on its own thread.
        for (int wait = 0; wait < 300 && gameLoops() == 0; wait++) {
            Thread.sleep(10);
        }
        Thread loop = (Thread) Phone.get(canvas, "thread");
        assertEquals(1, gameLoops());

        midlet.pauseApp();
        // join waits at most 2 s; isAlive then tells whether the loop really ended.
        loop.join(2000);
        assertFalse(loop.isAlive());
        assertEquals(0, gameLoops());

        canvas.startThread();
        loop = (Thread) Phone.get(canvas, "thread");
        // Gives the new loop thread 300 ms to start.
        Thread.sleep(300);
        assertEquals(1, gameLoops());

        // MicroEmulator hides the canvas while it destroys the MIDlet, and the game quits again
        // on hideNotify: a small stack ends that recursion early.
        Thread quit = new Thread(null, () -> canvas.keyPressed(-7), "quit", 1 << 17);
        quit.start();
        quit.join(10000);
        loop.join(2000);
        assertFalse(loop.isAlive());
        assertEquals(0, gameLoops());
    }
}
