/*
 * Checks the match screen and sound. Screen checks read single pixels of the canvas buffer after
 * the renderer draws. Sound checks compare the clips that SoundPlayer holds with the resource
 * files, and check which clip was last passed to the Sound stub's init, which keeps that array.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.junit.Test;

public class ScreenAndSoundTest {

    @Test
    public void matchScreenShowsPitchPlayersRadarScoreAndFollowsTheBall() throws Exception {
        GameCanvas canvas = Phone.match();
        Match match = (Match) Phone.get(canvas, "match");
        PitchRenderer renderer = (PitchRenderer) Phone.get(canvas, "renderer");
        // Grass fills the middle. The ball starts at the centre of the screen, with your unit 10
        // drawn in blue nearby.
        assertEquals(0x00AA00, Phone.pixel(canvas, 170, 200));
        // your unit 10 at (310, 450), the ball at the centre of the screen, with its marks
        assertEquals(0x0000FF, Phone.pixel(canvas, 98, 115));
        assertEquals(0xFFFF00, Phone.pixel(canvas, 83, 90));
        // the radar: the keepers and the ball
        assertEquals(0x0000FF, Phone.pixel(canvas, 30, 90));
        assertEquals(0xFF0000, Phone.pixel(canvas, 30, 11));
        assertEquals(0xFFFF64, Phone.pixel(canvas, 30, 50));
        // The score text only needs one black pixel somewhere in x 5 to 29, y 0 to 11.
        boolean scoreDrawn = false;
        for (int x = 5; x < 30; x++) {
            for (int y = 0; y < 12; y++) {
                scoreDrawn |= Phone.pixel(canvas, x, y) == 0;
            }
        }
        assertTrue(scoreDrawn);

        // the camera follows the ball to the north goal
        BallMover ball = match.getBall();
        // With the ball near y=0, the camera moves to that end, where (60, 60) shows white.
        ball.setPosition(new Point(300, 30));
        renderer.draw();
        assertEquals(0xFFFFFF, Phone.pixel(canvas, 60, 60));

        // a ball high in the air is drawn larger
        ball.setPosition(new Point(300, 600));
        // On the ground the ball leaves grass at (82, 104). After 8 updates of a quick kick the
        // ball is in the air, and its larger sprite covers that pixel in white.
        renderer.draw();
        assertEquals(0x00AA00, Phone.pixel(canvas, 82, 104));
        ball.startQuick(match.getTeam(1).getUnit(10), 1, 0);
        for (int i = 0; i < 8; i++) {
            ball.update(match);
        }
        renderer.draw();
        assertEquals(0xFFFFFF, Phone.pixel(canvas, 82, 104));
    }

    /**
     * Reads a classpath resource byte by byte into an array; a missing resource gives a null
     * stream, and the first read then throws.
     */
    private static byte[] resource(String name) throws Exception {
        InputStream in = ScreenAndSoundTest.class.getResourceAsStream(name);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int b = in.read(); b != -1; b = in.read()) {
            out.write(b);
        }
        return out.toByteArray();
    }

    @Test
    public void kickOffWhistlesAndAKickPlaysTheKickClip() throws Exception {
        GameCanvas canvas = Phone.match();
        // SoundPlayer's static fields hold the loaded clips, which must match kick.wav and
        // whistle.wav byte for byte.
        byte[] kick = (byte[]) Phone.get(SoundPlayer.class, "kickData");
        byte[] whistle = (byte[]) Phone.get(SoundPlayer.class, "whistleData");
        assertArrayEquals(resource("/kick.wav"), kick);
        assertArrayEquals(resource("/whistle.wav"), whistle);

        Object sound = Phone.get(SoundPlayer.class, "sound");
        // After kick-off the stub holds the whistle array itself, the same reference. startMove
        // hands it the kick array at once, with no tick in between.
        assertSame(whistle, Phone.get(sound, "data"));
        Match match = (Match) Phone.get(canvas, "match");
        match.getBall().startMove(match.getTeam(1).getUnit(10), 1, 4000);
        assertSame(kick, Phone.get(sound, "data"));
    }
}
