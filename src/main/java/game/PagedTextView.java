/*
 * Splits an array of lines into pages that fit the canvas height and draws the current page with a
 * centred "(page/total)" footer. UP and DOWN game actions move between pages. setLines must be
 * called before paint or handleKey, since it supplies the lines and the page count.
 */
package game;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class PagedTextView
{
  private MainCanvas canvas;
  
  private int pageIndex = 0;
  
  private int linesPerPage;
  
  private int pageCount;
  
  private String[] lines;
  
  private final int lineHeight;
  
  public static final int footerHeight = 20;
  
  public PagedTextView(MainCanvas parent)
  {
    this.canvas = parent;
    // With a 14 px font, lineHeight is 16, and a 320 px canvas gives (320 - 16 - 20) / 16 = 17
    // lines per page.
    this.lineHeight = (this.canvas.getFont().getHeight() + 2);
    this.linesPerPage = ((this.canvas.getHeight() - this.lineHeight - footerHeight) / this.lineHeight);
  }
  
  public void paint(Graphics g)
  {
    drawLines(g, this.lines, this.pageIndex * this.linesPerPage, this.pageIndex * this.linesPerPage + this.linesPerPage, footerHeight);
    String pagerNumbers = "(" + (this.pageIndex + 1) + "/" + this.pageCount + ")";
    Font f = g.getFont();
    g.drawString(pagerNumbers, (this.canvas.getWidth() - f.stringWidth(pagerNumbers)) / 2, this.canvas.getHeight() - f.getHeight() - 1, 0);
  }

  public void setLines(String[] pageLines)
  {
    this.lines = pageLines;
    
    this.pageIndex = 0;
    // The page count rounds up: 40 lines at 17 per page give 2 full pages plus 6 lines, so 3
    // pages, and new lines always reopen on the first page.
    this.pageCount = (this.lines.length / this.linesPerPage);
    if (this.lines.length % this.linesPerPage != 0)
    {
      this.pageCount += 1;
    }
  }

  /**
   * Keys arrive already translated into game actions. Returns true only when the page changed.
   */
  public boolean handleKey(int keyCode)
  {
    switch (keyCode)
    {
    case Canvas.DOWN: 
      if (this.pageIndex < this.pageCount - 1)
      {
        this.pageIndex += 1;
        return true;
      }
      break;
    case Canvas.UP: 
      if (this.pageIndex > 0)
      {
        this.pageIndex -= 1;
        return true;
      }
      break;
    }
    return false;
  }
  
  private void drawLines(Graphics g, String[] data, int start, int end, int top)
  {
    int lines = end - start;
    // The offset uses the widest line of the whole array rather than just this page, so the left
    // edge stays in place across pages.
    int offset = (this.canvas.getWidth() - GameUtils.maxWidth(data, this.canvas.getFont())) / 2;
    // The page's rows spread from the top margin to one line height above the bottom: (320 - 20 -
    // 16) / 17 = 16 px apart in the example above.
    int spacing = (this.canvas.getHeight() - top - this.lineHeight) / lines;
    int j = 0;
    for (int i = start; i < end; i++)
    {
      if (i >= data.length) {
        break;
      }
      // Lines starting with "T" are centered titles; lines starting with "D" drop their first two characters
      if (data[i].indexOf("T") == 0)
      {
        String headdata = data[i].substring(1, data[i].length());
        g.drawString(headdata, (this.canvas.getWidth() - this.canvas.getFont().stringWidth(headdata)) / 2, top + j * spacing, 0);
      }
      else if (data[i].indexOf("D") == 0)
      {
        String baseData = data[i].substring(2, data[i].length());
        g.drawString(baseData, offset, top + j * spacing, 0);
      }
      else
      {
        g.drawString(data[i], offset, top + j * spacing, 0);
      }
      j++;
    }
  }
}
