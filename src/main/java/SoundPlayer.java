/*
 * Plays one of two short WAV clips through a single Sound object shared by all instances. The
 * first instance creates that object and reads the kick and whistle resources into fixed-size
 * static arrays; later instances skip this work.
 */
import com.nokia.mid.sound.Sound;

import java.io.InputStream;

class SoundPlayer {

    private static Sound sound;
    private static int kickSize = 968;
    private static int whistleSize = 1138;
    private static byte kickData[] = new byte[kickSize];
    private static byte whistleData[] = new byte[whistleSize];

    SoundPlayer() {
        if (sound == null) {
            sound = new Sound(0, 1L);
            try {
                System.out.println("init tonePlayer");
                InputStream fis = this.getClass().getResourceAsStream("/kick.wav");
                fis.read(kickData, 0, kickSize);
                fis.close();
                fis = this.getClass().getResourceAsStream("/whistle.wav");
                fis.read(whistleData, 0, whistleSize);
                fis.close();
                fis = null;
            } catch (Exception e) {
                // Errors are only printed, and the arrays keep whatever was read.
                System.out.println("EXEC IN toneplayer." + e);
            }
        }

    }

    public void playKick() {
        try {
            // Stopping first lets a new clip cut off one that is already playing, and play(1)
            // plays it once.
            sound.stop();
            sound.init(kickData, Sound.FORMAT_WAV);
            sound.play(1);
        } catch (Exception e) {
            System.out.println("exc in playKickSound:" + e);
        }
    }

    public void playWhistle() {
        try {
            sound.stop();
            sound.init(whistleData, Sound.FORMAT_WAV);
            sound.play(1);
        } catch (Exception e) {
            System.out.println("exc in playWhistleSound:" + e);
        }
    }

    public static void stopSound() {
        // Does nothing before any instance exists.
        if (sound != null) {
            sound.stop();
        }
    }
}
