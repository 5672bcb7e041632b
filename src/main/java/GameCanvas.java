/*
 * Runs the game's display and main loop on a full-screen canvas. A worker thread draws each frame
 * into an off-screen image, and paint only copies that image to the screen. A state value moves
 * from loading to title, then to team choice and match. The loop draws according to the state,
 * while keyPressed, on the event thread, reads and changes the same state and routes keys to the
 * team-choice menu or the pitch renderer. Both of those receive the shared buffer Graphics and the
 * Match, so they draw into the image this class shows. startThread must be called to leave the
 * loading state.
 */
import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas extends FullCanvas implements Runnable {

    private gameMidlet midlet;
    private int width;
    private int height;
    /**
     * Each frame is drawn here and paint only copies it, which keeps drawing apart from showing.
     */
    private Image buffer;
    private Graphics graphics;
    private static final int STATE_LOADING = 0;
    private static final int STATE_TITLE = 1;
    private static final int STATE_TEAM_CHOICE = 2;
    private static final int STATE_MATCH = 3;
    private int state = STATE_LOADING;
    private Image titleImage;
    private Match match;
    private TeamChoiceMenu teamChoice;
    private PitchRenderer renderer;
    /**
     * Volatile because run on the worker thread polls it to learn when to stop.
     */
    private volatile Thread thread;
    boolean titleLoaded = false;
    /**
     * Created with the class; BallMover uses it for kick sounds.
     */
    static public SoundPlayer tonePlayer = new SoundPlayer();

    public GameCanvas(gameMidlet midlet) {
        this.midlet = midlet;
        this.createBuffer();
    }

    private void createBuffer() {
        // The size is read once here, and the buffer and both drawers keep it.
        this.width = this.getWidth();
        this.height = this.getHeight();
        this.buffer = Image.createImage(this.width, this.height);
        this.graphics = this.buffer.getGraphics();
        System.out.println("CanvasWidth:" + this.width);
        System.out.println("CanvasHeight:" + this.height);
        try {
            // Drawn into the buffer at once, so paint shows this image until run finishes loading.
            Image loading = Image.createImage("/startup.png");
            this.graphics.setColor(0xFFFFFF);
            this.graphics.fillRect(0, 0, this.width, this.height);
            this.graphics.drawImage(loading, (this.width - loading.getWidth()) / 2, (this.height - loading.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
            loading = null;
        } catch (IOException ex) {
            System.out.println("error in load png:" + ex);
        }
    }

    private void loadTitleImage() {
        // titleLoaded is set only after a successful load, so a failed load is tried again on the
        // next call.
        if (this.titleLoaded) {
            System.out.println("gc.Img is loaded already");
            return;
        }
        System.out.println("aloc gc.img graphic");
        try {
            this.titleImage = Image.createImage("/title_screen.png");
            this.titleLoaded = true;
        } catch (IOException ex) {
            System.out.println("error in load png:" + ex);
        }
    }

    private void ensureTitle() {
        this.loadTitleImage();
    }

    private void releaseTitleImage() {
        System.out.println("free gc.img graphic");
        // Dropping the reference lets the image be collected while it is not shown. showTitle
        // loads it again.
        this.titleImage = null;
        this.titleLoaded = false;
    }

    public void startThread() {
        // Replacing the field makes any earlier loop exit at its next check.
        this.thread = new Thread(this);
        this.thread.start();
    }

    public void stopThread() {
        this.thread = null;
    }

    @Override
    public void run() {
        // Loading runs once on this thread and then moves to the title. After that the loop aims
        // for about one frame each 100 ms, sleeping only for whatever part of that the frame did
        // not use, until stopThread or a newer startThread replaces this thread.
        Thread current = Thread.currentThread();
        // Only the first run loads. Later startThread calls go straight to the loop.
        if (this.state == STATE_LOADING) {
            this.loadTitleImage();
            this.match = new Match(this);
            this.teamChoice = new TeamChoiceMenu(this, this.match, this.width, this.height, this.graphics);
            this.renderer = new PitchRenderer(this.match, this.width, this.height, this.graphics);
            this.state = STATE_TITLE;
        }

        long sleepTime = 100L;
        while (current == this.thread) {
            long startTime = System.currentTimeMillis();

            switch (this.state) {
                case STATE_TITLE:
                    this.drawTitle();
                    break;
                case STATE_TEAM_CHOICE:
                    this.teamChoice.update();
                    break;
                case STATE_MATCH:
                    this.renderer.update();
                    break;
            }
            this.repaint();
            // serviceRepaints waits until paint has copied the buffer, so the next frame is not
            // drawn over it during the copy.
            this.serviceRepaints();

            try {
                long diff = System.currentTimeMillis() - startTime;
                if (diff < sleepTime) {
                    synchronized (this) {
                        Thread.sleep(sleepTime - diff);
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    public void startMatch() {
        // Images are loaded before the state flips, so the loop's first match frame has them.
        this.renderer.loadImages();
        this.state = STATE_MATCH;
    }

    public void showTitle() {
        // The state flips before the image is reloaded, and drawTitle skips frames until the image
        // exists.
        this.state = STATE_TITLE;
        this.renderer.unloadImages();
        this.ensureTitle();
    }

    private void drawTitle() {
        Image title = this.titleImage;
        if (title == null) {
            return;
        }
        // Only a loaded title image is drawn, and it is read once, because releaseTitleImage on
        // the key thread sets it to null when the game starts.
        this.graphics.setColor(39168);
        this.graphics.fillRect(0, 0, this.width, this.height);
        this.graphics.drawImage(title, (this.width - title.getWidth()) / 2, (this.height - title.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
    }

    @Override
    public void paint(Graphics g) {
        g.drawImage(this.buffer, 0, 0, Graphics.TOP | Graphics.LEFT);
    }

    @Override
    protected void hideNotify() {
        // Hiding the canvas for any reason ends the program.
        this.midlet.quit();
    }

    @Override
    public void keyPressed(int key) {
        // This raw code is tested before mapping to a game action, so it quits from every state,
        // loading included.
        if (key == -7) {
            this.midlet.quit();
            return;
        }
        // Only negative codes are mapped. Positive key codes pass on unchanged, so the handlers
        // see a mix of game actions and key codes.
        if (key < 0) {
            key = this.getGameAction(key);
        }

        switch (this.state) {
            case STATE_TITLE:
                switch (key) {
                    // FIRE is a game action, and 13 and KEY_NUM5 are key codes. Any of them starts
                    // the game.
                    case Canvas.FIRE:
                    case 13:
                    case Canvas.KEY_NUM5:
                        this.state = STATE_TEAM_CHOICE;
                        this.releaseTitleImage();
                        // The menu is reset on each entry from the title.
                        this.teamChoice.reset();
                        break;
                }
                break;
            case STATE_TEAM_CHOICE:
                this.teamChoice.handleKey(key);
                break;
            case STATE_MATCH:
                this.renderer.applyCommand(key);
                break;
        }
    }

    @Override
    public void keyReleased(int keyCode) {
    }
}
