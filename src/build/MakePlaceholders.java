/*
 * Makes the app's placeholder art and sound at build time, so that no binary file is kept in git:
 * the notification icon, one solid orange circle, and the alert, a short plain tone.
 * Run as: java src/build/MakePlaceholders.java <res folder>
 */
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import javax.imageio.ImageIO;
import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

public class MakePlaceholders {
    public static void main(String[] args) throws Exception {
        // With no argument this throws ArrayIndexOutOfBoundsException before any folder or file is
        // written.
        File res = new File(args[0]);
        new File(res, "drawable").mkdirs();
        new File(res, "raw").mkdirs();

        // ARGB keeps the corners transparent. The oval is inset 2 pixels on each side: 2 + 44 + 2
        // = 48.
        BufferedImage icon = new BufferedImage(48, 48, BufferedImage.TYPE_INT_ARGB);
        Graphics2D graphics = icon.createGraphics();
        graphics.setColor(new Color(0xFF6F00));
        graphics.fillOval(2, 2, 44, 44);
        graphics.dispose();
        ImageIO.write(icon, "png", new File(res, "drawable/ic_stat_onesignal_default.png"));

        // Half a second of 880 Hz, 16-bit mono at 8 kHz.
        byte[] tone = new byte[8000];
        // 8000 bytes hold 4000 samples, each written low byte first to match the little-endian
        // format below.
        for (int i = 0; i < tone.length / 2; i++) {
            short sample = (short) (8000 * Math.sin(2 * Math.PI * 880 * i / 8000));
            tone[2 * i] = (byte) sample;
            tone[2 * i + 1] = (byte) (sample >> 8);
        }
        AudioFormat format = new AudioFormat(8000, 16, 1, true, false);
        // The length is counted in frames: 4000 frames of 2 bytes each.
        AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(tone), format, tone.length / 2),
                AudioFileFormat.Type.WAVE, new File(res, "raw/privavo_notification_cat.wav"));
    }
}
