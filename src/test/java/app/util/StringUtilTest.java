/*
 * Checks StringUtil's splitting, line wrapping, URL encoding and replace helpers. The wrap test
 * starts the emulator so Font works, and it swaps System.out to capture the warning printed for a
 * bad width.
 */
package app.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import game.Phone;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.microedition.lcdui.Font;

import org.junit.Test;

public class StringUtilTest {

  @Test
  public void splitKeepsEmptyTokensAndSplitLimitedHasAFixedLength() {
    // Empty tokens are kept: a,,b gives three tokens, and a, gives a followed by an empty string.
    assertArrayEquals(new String[] {"a", "", "b"}, StringUtil.split("a,,b", ','));
    assertArrayEquals(new String[] {"a", ""}, StringUtil.split("a,", ','));
    String text = "abc";
    // Text with no separator comes back as the very same String object, not a copy.
    assertSame(text, StringUtil.split(text, ',')[0]);
    // splitLimited returns exactly the given number of slots: missing tokens are null and tokens
    // past the limit are dropped.
    assertArrayEquals(new String[] {"a", "b", null}, StringUtil.splitLimited("a,b", ',', 3));
    assertArrayEquals(new String[] {"a", "b"}, StringUtil.splitLimited("a,b,c", ',', 2));
  }

  @Test
  public void wrapTextBreaksAtNewlinesAndSpacesAndLogsAnInvalidWidth() {
    Phone.start();
    Font font = Font.getDefaultFont();
    PrintStream out = System.out;
    ByteArrayOutputStream log = new ByteArrayOutputStream();
    System.setOut(new PrintStream(log));
    try {
      // A line width of 0 is rejected: the text comes back as one unwrapped line, and a message
      // naming both widths is printed.
      assertArrayEquals(new String[] {"x y"}, StringUtil.wrapTextWithNewlines("x y", font, 0, 10));
    } finally {
      System.setOut(out);
    }
    assertTrue(log.toString().contains("INVALID LINE WIDTH FOR SPLITTING 0 / 10"));

    assertArrayEquals(new String[] {"ab", "cd"}, StringUtil.wrapText("ab\ncd", font, 200, 200));
    // A trailing newline yields a final empty line.
    assertArrayEquals(new String[] {"ab", "cd", ""}, StringUtil.wrapText("ab\ncd\n", font, 200, 200));
    // The width is one pixel more than aaa bbb plus its trailing space, so aaa bbb fits, ccc moves
    // to the next line, and the space at the break is not kept.
    int width = 1;
    for (int i = 0; i < 8; i++) {
      width += font.charWidth("aaa bbb ".charAt(i));
    }
    assertArrayEquals(new String[] {"aaa bbb", "ccc"}, StringUtil.wrapText("aaa bbb ccc", font, width, width));
    // A word wider than the line is broken inside the word, and no characters are lost or added:
    // the pieces join back into the input.
    String[] word = StringUtil.wrapText("abcdefghij", font, font.stringWidth("abc") + 1, 200);
    assertTrue(word.length > 1);
    StringBuffer joined = new StringBuffer();
    for (int i = 0; i < word.length; i++) {
      joined.append(word[i]);
    }
    assertEquals("abcdefghij", joined.toString());
  }

  @Test
  public void urlEncodeAndTheReplaceAndSearchHelpers() {
    // Spaces, slashes and double quotes become percent escapes in uppercase hex, while letters and
    // - _ . ! ~ * ' ( ) are left as they are.
    assertEquals("a%20b%2Fc-_.!~*'()%22", StringUtil.urlEncode("a b/c-_.!~*'()\""));
    // Matches do not overlap: replacing aa in aaa gives b plus the leftover a. replaceLast takes
    // the last occurrence, at index 1, giving ab, and returns the text unchanged when nothing
    // matches.
    assertEquals("ba", StringUtil.replaceAll("aaa", "aa", "b"));
    assertEquals("xbx", StringUtil.replaceFirst("xax", "a", "b"));
    assertEquals("ab", StringUtil.replaceLast("aaa", "aa", "b"));
    assertEquals("aaa", StringUtil.replaceLast("aaa", "c", "b"));
    assertEquals(2, StringUtil.lastIndexOf("abab", "ab"));
    assertEquals(-1, StringUtil.lastIndexOf("abab", "c"));
  }
}
