/*
 * Static drawing and string helpers shared by the screens. A number is drawn by drawNumber, which
 * places each digit through drawDigitTile, which in turn calls drawImageClipped to narrow the clip
 * to one tile of a ten-digit strip image.
 */
package game;

import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameUtils
{
  private static final Random random = new Random();
  
  private GameUtils()
  {
    
  }
  
  /**
   * Both bounds are inclusive: for min 1 and max 6 the remainder of nextInt by 6 lies in -5..5,
   * its absolute value in 0..5, giving 1..6.
   */
  public static int randomInt(int min, int max)
  {
    return Math.abs(random.nextInt() % (max - min + 1)) + min;
  }
  
  /**
   * The image holds ten equal tiles, 0 to 9 from the left; with an image 100 px wide each tile is
   * 10 px and digit 3 starts at source x 30.
   */
  private static void drawDigitTile(Graphics g, Image digits, int x, int y, int digit)
  {
    int digitWidth = digits.getWidth() / 10;
    drawImageClipped(g, digits, x, y, digit * digitWidth, 0, digitWidth, digits.getHeight());
  }
  
  public static void drawNumber(Graphics g, Image digits, int number, int maxZeroFill, int x, int y)
  {
    int remainder = number;
    int index = 0;
    
    // Digits are stored least significant first, so index 0 holds the units, and only the lowest
    // maxZeroFill digits fit: 12345 with 3 keeps 345.
    int[] digitsArray = new int[maxZeroFill];
    for (int i = digitsArray.length - 1; i >= 0; i--) {
      digitsArray[i] = 0;
    }
    for (; (remainder != 0) && (index < digitsArray.length); remainder /= 10) {
      digitsArray[(index++)] = (remainder % 10);
    }
    // Drawing starts from the highest index so the most significant digit lands leftmost; 42 with
    // maxZeroFill 4 gives 0042, and zero draws all zeros.
    for (int i = digitsArray.length - 1; i >= 0; i--) {
      drawDigitTile(g, digits, x + digits.getWidth() / 10 * (digitsArray.length - 1 - i), y, digitsArray[i]);
    }
  }
  
  public static Image loadImage(String path)
  {
    // The suffix is added only when ".png" appears nowhere in the path, and the leading slash
    // makes the path relative to the resource root.
    if (path.indexOf(".png") == -1) {
      path = path + ".png";
    }
    Image img = null;
    
    // Up to three attempts; failures are swallowed, so null comes back if none succeeds.
    for (int tries = 0; tries < 3; tries++) {
      try
      {
        img = Image.createImage("/" + path);
        break;
      }
      catch (Exception e) {}
    }
    return img;
  }
  
  /**
   * The whole image is offset so that the source region at clip_X, clip_Y lands at x, y inside the
   * narrowed clip. Afterwards the clip becomes a rectangle at the origin with the previous clip's
   * width and height.
   */
  public static void drawImageClipped(Graphics g, Image image, int x, int y, int clip_X, int clip_Y, int clip_width, int clip_height)
  {
    int ocW = g.getClipWidth();
    int ocH = g.getClipHeight();
    g.setClip(x, y, clip_width, clip_height);
    
    g.drawImage(image, x - clip_X, y - clip_Y, 0);
    
    g.setClip(0, 0, ocW, ocH);
  }
  
  public static void drawImageFlipped(Graphics g, Image image, int x, int y, int clip_X, int clip_Y, int clip_width, int clip_height)
  {
    int ocW = g.getClipWidth();
    int ocH = g.getClipHeight();
    // The source x is mirrored because the image is drawn flipped. With width 100, clip_X 10 and
    // clip_width 20 it becomes 70.
    clip_X = image.getWidth() - clip_X - clip_width;
    g.setClip(x, y, clip_width, clip_height);
    
    DirectUtils.getDirectGraphics(g).drawImage(image, x - clip_X, y - clip_Y, 0, DirectGraphics.FLIP_HORIZONTAL);
    
    g.setClip(0, 0, ocW, ocH);
  }
  
  public static void sleep(long time)
  {
    try
    {
      Thread.sleep(time);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  public static boolean isAlphanumeric(String str)
  {
    if ((str == null) || (str.length() <= 0)) {
      return false;
    }
    try
    {
      // Checks the UTF-8 bytes against ASCII 0-9, A-Z and a-z; any non-ASCII character encodes to
      // bytes outside these ranges, so it fails.
      byte[] data = str.getBytes("UTF-8");
      for (int i = 0; i < data.length; i++) {
        if (((data[i] < 48) || (data[i] > 57)) && ((data[i] < 65) || (data[i] > 90)) && ((data[i] < 97) || (data[i] > 122))) {
          return false;
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
      return true;
    }
    return true;
  }
  
  public static boolean isNumeric(String str)
  {
    if ((str == null) || (str.length() <= 0)) {
      return false;
    }
    try
    {
      byte[] data = str.getBytes("UTF-8");
      for (int i = 0; i < data.length; i++) {
        if ((data[i] < 48) || (data[i] > 57)) {
          return false;
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
      return true;
    }
    return true;
  }
  
  /**
   * The widest line as drawn under the prefix rules: a "T" line is measured without its first
   * character, a "D" line without its first two; an empty array gives 0.
   */
  public static int maxWidth(String[] data, Font f)
  {
    int max = 0;
    
    for (int i = 0; i < data.length; i++)
    {
      int curMax;
      if (data[i].indexOf("T") == 0)
      {
        String datanew = data[i].substring(1, data[i].length());
        curMax = f.stringWidth(datanew);
      }
      else if (data[i].indexOf("D") == 0)
      {
        String datanew = data[i].substring(2, data[i].length());
        curMax = f.stringWidth(datanew);
      }
      else
      {
        curMax = f.stringWidth(data[i]);
      }
      if (curMax > max) {
        max = curMax;
      }
    }
    return max;
  }
  
  public static int indexOf(int key, int[] data)
  {
    if ((data == null) || (data.length == 0)) {
      return -1;
    }
    for (int i = 0; i < data.length; i++) {
      if (data[i] == key) {
        return i;
      }
    }
    return -1;
  }
}
