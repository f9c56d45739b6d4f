/*
 * Runs a full-screen canvas loop that clears a 128x260 area of the back buffer on each frame,
 * fills it with a grid of squares in one random colour, and overlays a frame-rate and delay
 * readout before repainting. All state lives in static fields. R() seeds them and then calls
 * update() without end. update() chains cls(), draw() and countfps(), then sleeps del
 * milliseconds.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public class M extends GameCanvas implements Runnable {
    public static M T;			// Instance of Main Canvas
    public static Graphics G;	// Graphics canvas
    public static Image I;		// Backbuffer image
    public static int KC;			// Last key pressed
    public static int KP;			// Last key held (or 0)
    public static Random RNG;
    public static int[] IC;
    public static int fps_time;
    public static int fps;
    public static int fps_cur;
    public static int del;

    public M() { // Canvas settings
            super(false); // no suppress key events
            this.setFullScreenMode(true);
    }
    public void paint(Graphics g) { // Draws I at (0, 0)
        g.drawImage(I, 0, 0, Graphics.TOP | Graphics.LEFT);
    }
    public void run() { // Thread start
            // Any exception thrown out of R() is swallowed here, so the loop stops without any
            // report.
            try { R(); } catch (Exception e) { } // Start main
    }
    public void keyPressed(int keyCode) { // Sets KC and KP to the given key
            KC = keyCode; KP = keyCode;
    }
    public void keyReleased(int keyCode) { // Resets KP to 0
            KP = 0;
    }


    public static void cls() throws Exception
    {
        G.setColor(255, 255, 255);
  G.fillRect(0, 0, 128, 260);
    }

    public static void draw() throws Exception
    {
        int    x    = 0;
  int    y    = 0;
  // Masking the sign bit makes each value non-negative, so % 255 yields a channel in 0..254.
  G.setColor((RNG.nextInt() & Integer.MAX_VALUE) % 255, (RNG.nextInt() & Integer.MAX_VALUE) % 255, (RNG.nextInt() & Integer.MAX_VALUE) % 255);
  // A pitch of 32 with 31-pixel squares leaves 1-pixel gaps. x runs 0..4 and y runs 0..8 (128/32
  // and 260/32, inclusive), which draws 45 squares.
  for(x = 0;(128 / (31 + 1)) >= x;x++)
  {
      for(y = 0;(260 / (31 + 1)) >= y;y++)
      {
          G.fillRect(x * (31 + 1), y * (31 + 1), 31, 31);
      }
  }
    }


    public static void countfps() throws Exception
    {
       // Once per second, the frames counted so far are moved into fps. The clock is truncated to
       // int on both sides of this comparison.
       if(fps_time <= (int)System.currentTimeMillis())
  {

      fps_time = (int)System.currentTimeMillis() + 1000;
      fps = fps_cur;
      fps_cur = 0;
  }

  fps_cur ++;
    }

    public static void update() throws Exception
    {
        cls();
  draw();
  countfps();
  G.setColor(255, 255, 255);
  G.fillRect(0, 0, 128 + 7, 15);
  G.setColor(0, 0, 0);
  G.drawString("\u0444\u043f\u0441:" + fps + " \u0437\u0430\u0434\u0435\u0440\u0436\u043a\u0430: " + del, 0, 2, Graphics.TOP | Graphics.LEFT);
  T.repaint();
  T.serviceRepaints();



  // del only rises while fps > 30 and del is at most 498. It only falls while fps is 0 and del is
  // at least 498.
  if(fps > 30)
  {
      if(del <= 498)
      {
          del++;
      }
  }
  if(fps <= 0)
  {
      if(del >= 498)
      {
          del--;
      }
  }

  Thread.sleep(del);

    }

    // Main function
    public static void R() throws Exception
    {
        RNG = new Random();
        IC= new int[25];
		KC = 0;
        KP = 0;
        fps_time = 0;
        fps = 0;
        fps_cur = 0;
        del = 0;

        // Putting the deadline a second in the past makes the first countfps() roll over at once,
        // so fps reads 0 during the first second.
        fps_time = (int)System.currentTimeMillis() - 1000;
        del = 498;


        while(true)
        {
            if(-1 == 0)
            {
                break;
            }
            update();
        }

        FW.fw.destroyApp(true);
    }


}
