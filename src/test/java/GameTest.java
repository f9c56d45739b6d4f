/*
 * Starts the game in a headless MicroEmulator host and checks it through the static fields of M:
 * drawn frames, the frame delay, recorded keys, and that destroying the MIDlet drops its context.
 * The start method waits for a nonzero M.fps, and frame waits for fps_cur to change before reading
 * the backbuffer.
 */
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

@FixMethodOrder(MethodSorters.NAME_ASCENDING) // leaving ends the MIDlet, so it runs last
public class GameTest {
    @BeforeClass
    public static void start() throws Exception { // The host loads FW as a phone would
        System.setProperty("java.awt.headless", "true");
        Headless.main(new String[] {"--appclassloader", "system", "FW"});
        // Polls up to 100 times at 50 ms, about 5 s, and carries on even if M.fps stays zero.
        for (int i = 0; i < 100 && M.fps == 0; i++) Thread.sleep(50);
    }

    static int[] frame() throws Exception { // Backbuffer of the next frame, read while the loop sleeps
        int n = M.fps_cur;
        // Waits up to 2 s for fps_cur to change, then 100 ms more before reading.
        for (int i = 0; i < 200 && M.fps_cur == n; i++) Thread.sleep(10);
        Thread.sleep(100);
        int[] rgb = new int[128 * 64];
        // Stride 128, so pixel (x, y) sits at y * 128 + x; (40, 40) is index 5160.
        M.I.getRGB(rgb, 0, 128, 0, 0, 128, 64);
        // Drops the alpha byte so pixels compare as plain 0xRRGGBB.
        for (int i = 0; i < rgb.length; i++) rgb[i] &= 0xFFFFFF;
        return rgb;
    }

    @Test
    public void drawsFramesAndRegulatesDelay() throws Exception {
        int[] a = frame();
        int square = a[40 * 128 + 40];
        assertEquals(square, a[40 * 128 + 72]);   // two squares, one colour
        assertEquals(0xFFFFFF, a[40 * 128 + 63]); // the gap between them
        assertNotEquals(0xFFFFFF, square);
        boolean text = false;
        // Scans the first 15 rows; only row 0 must be all white.
        for (int i = 0; i < 15 * 128; i++) {
            if (a[i] == 0) text = true;           // black text
            if (i < 128) assertEquals(0xFFFFFF, a[i]); // on a white bar
        }
        assertTrue(text);
        assertTrue(M.fps > 0);
        assertEquals(497, M.del);
        // A later frame must show the square in another colour.
        assertNotEquals(square, frame()[40 * 128 + 40]);
    }

    @Test
    public void keysAreRecorded() {
        M.T.keyPressed(53);
        assertEquals(53, M.KC);
        assertEquals(53, M.KP);
        // Release keeps the last code in KC and clears only KP.
        M.T.keyReleased(53);
        assertEquals(53, M.KC);
        assertEquals(0, M.KP);
    }

    @Test
    public void leavingEndsTheMIDlet() {
        assertNotNull(MIDletBridge.getMIDletContext(FW.fw));
        FW.fw.destroyApp(true);
        assertNull(MIDletBridge.getMIDletContext(FW.fw));
    }
}
