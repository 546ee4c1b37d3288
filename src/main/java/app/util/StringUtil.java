package app.util;

import javax.microedition.lcdui.Font;

public final class StringUtil{
	/**
	 * Characters other than letters and digits that urlEncode copies without encoding.
	 */
	private static final String unreservedChars = "-_.!~*'()"; 
	
	
	/**
	 * Splits the given String according to the specified seperator
	 * 
	 * @param text the text
	 * @param seperator the seperator char
	 * @return the array of tokens, in no case null, if nothing was found
	 * 			the array contains one element: the whole string 
	 */
	public static String[] split(String text, char seperator){
		// Empty tokens are kept: "a,,b" gives ["a", "", "b"] and "a," gives ["a", ""]. Without a
		// separator, the same String is returned in a one-element array.
		char[] chars = text.toCharArray();
		int currentIndex = 0;
		StringList list = null;
		for (int i = 0; i < chars.length; i++){
			if (chars[i] == seperator) {
				if (list == null) {
					list = new StringList();
				}
				list.add(new String(chars, currentIndex, i - currentIndex));
				currentIndex = i + 1;
			}
		}
		
		if (list == null){
			return new String[] { text };
		}
		list.add(new String(chars, currentIndex, chars.length - currentIndex)); // add last portion
		
		return list.toArray(new String[list.size()]);
	}

	
	
	/**
	 * Always returns an array of length max, and unused slots stay null: "a,b" with max 3 gives
	 * ["a", "b", null]. Once max tokens are found, the rest is dropped: "a,b,c" with max 2 gives
	 * ["a", "b"].
	 */
	public static String[] splitLimited(String text, char seperator, int max) {
	    char[] chars = text.toCharArray();
	    int currentIndex = 0;
	    String[] strings = new String[max];
	    int count = 0;
	    for (int i = 0; i < chars.length; i++){
	      if (chars[i] == seperator) {
	        strings[count] = text.substring(currentIndex, i);
	        currentIndex = i + 1;
	        count++;
	        if (count == max) {
	          break;
	        }
	      }
	    }
	    if (count < strings.length) {
	      strings[ count ] = text.substring(currentIndex, chars.length);
	    }
	    return strings;
	 }
	
	
	
	public static String[] wrapText(String text, Font font, int width, int otherLinesWidth){
		return wrapTextWithNewlines(text, font, width, otherLinesWidth);
	}
		
	
	/**
	 * Wraps the given text into the specified width.
	 * 
	 * A text containing newlines is split at the newlines first.
	 * Each line that is wider than the available width is then wrapped
	 *  at its spaces or tabs, or inside a word if it has none.
	 * Invalid widths are logged and the text is returned as one line.
	 * 
	 * @param text the text
	 * @param font the font
	 * @param width the available width in the first line
	 * @param otherLinesWidth the available width in all other lines
	 * @return a String[] containing all lines
	 */
	public static String[] wrapTextWithNewlines(String text, Font font, int width, int otherLinesWidth) {
		if(width <= 0 || otherLinesWidth <= 0){
			Logger.log("error", "de.enough.polish.util.TextUtil", 151, "INVALID LINE WIDTH FOR SPLITTING " 
					+ width + " / " + otherLinesWidth
					+ " ( for string " + text + ")");
			return new String[] { text };
		}
		
		boolean containsNewlines = (text.indexOf('\n') != -1);
		
		int totalWidth  = font.stringWidth(text);
		
		// Only single-line text that fits is returned unsplit. Any text with newlines always goes
		// through the splitting below.
		if (totalWidth <= width && containsNewlines == false){
			// this line fits into one line:
			
			return new String[] { text };
		}
		
		StringList lines = new StringList();
		
		if (containsNewlines == false) {
			// the text only contains one line, so we don't 
			// have to split the text first:
			appendWrappedLines(text, font, totalWidth, width, otherLinesWidth, lines);
		}
		else {
			// the text is multiline, so we have to split first
			int lastLineBreak = 0;
			char[] textChars = text.toCharArray();
			char c = ' ';
			for (int charIndex = 0; charIndex < textChars.length; charIndex++) {
				c = textChars[charIndex];
				// The last character also closes a line, so text without a trailing newline keeps
				// its last line.
				if (c == '\n' || charIndex == textChars.length - 1) { 
					String line;
					if (charIndex == textChars.length - 1 && c != '\n') {
						line = new String(textChars, lastLineBreak, charIndex + 1 - lastLineBreak);
					} else {
						line = new String(textChars, lastLineBreak, charIndex - lastLineBreak);
					}
					int lineWidth = font.stringWidth(line);
					if (lineWidth <= width) {
						lines.add(line);
					} else {
						appendWrappedLines(line, font, lineWidth, width, otherLinesWidth, lines);
					}
					lastLineBreak = charIndex + 1;
					// Every line after the first is measured against otherLinesWidth.
					width = otherLinesWidth;
				}
			} // for letters
			// Text that ends in a newline gets a trailing empty line.
			if (c == '\n') {
				lines.add("");
			}
		}
		
		return lines.toArray(new String[lines.size()]);
	}
	
	/**
	 * Wraps a single line and appends the resulting lines to the list.
	 * 
	 * @see #appendWrappedLines(String, Font, int, int, int, StringList)
	 */
	public static void wrapLine(String text, Font font, int totalWidth, int width, int otherLinesWidth, StringList lines) {
		appendWrappedLines(text, font, totalWidth, width, otherLinesWidth, lines);
	}
	
	/**
	 * Splits the given text into lines that fit the available widths and
	 * appends them to the list. A line breaks at its last space or tab,
	 * or inside a word when there is none.
	 * 
	 * @param text the text
	 * @param font the font
	 * @param totalWidth the width of the whole text
	 * @param width the available width in the first line
	 * @param otherLinesWidth the available width in all other lines
	 * @param lines the list that receives the lines
	 */
	public static void appendWrappedLines(String text, Font font, int totalWidth, int width, int otherLinesWidth, StringList lines) {
		char[] textChars = text.toCharArray();
		int lineStartIndex = 0;
		int tempLastBreaksPos = -1;
		int tempLastBreaksWidth = 0;
		int xCaret = 0;
		int currentWidth = width;
		for (int charIndex = 0; charIndex < textChars.length; charIndex++) {
			char c = textChars[charIndex];
			// xCaret is the pixel width from lineStartIndex up to and including c.
			xCaret += font.charWidth(c);
			
			if (c == '\n') { // found a newline:
				
				// got one word:
				String word = new String(textChars, lineStartIndex, charIndex - lineStartIndex);
				lines.add(word);
				
				tempLastBreaksPos = -1; // a newline always ends the line
				lineStartIndex = charIndex + 1;
				xCaret = 0;
				currentWidth = otherLinesWidth;
				charIndex = lineStartIndex;
				
			} else if (xCaret >= currentWidth) {
				if (tempLastBreaksPos == -1) { // check for long character chains which don't fit into the main window at once
					charIndex--;
					String word = new String(textChars, lineStartIndex, charIndex - lineStartIndex);
					lines.add(word);
					lineStartIndex = charIndex;
					xCaret = 0;
				}
				else {
					// The line breaks at the last space, and the space itself is dropped. xCaret
					// keeps only the width after that space, so the carried-over word is measured
					// on the new line.
					xCaret -= tempLastBreaksWidth;
					String word = new String( textChars, lineStartIndex, tempLastBreaksPos - lineStartIndex );
					lines.add(word);	
					lineStartIndex = tempLastBreaksPos + 1;
					tempLastBreaksPos = -1;					
				}
				// Every line after the first is measured against otherLinesWidth.
				currentWidth = otherLinesWidth;
			} 
			else if (c == ' ' || c == '\t') {
				tempLastBreaksPos = charIndex;
				tempLastBreaksWidth = xCaret;
			}
		}
		// The remainder is always appended, even when it is empty.
		String word = new String( textChars, lineStartIndex, textChars.length - lineStartIndex );
		lines.add(word);
	}
	
	
	
	/**
	 * 0 to 9 map to '0' to '9' (ASCII 48 onward), and 10 to 15 map to 'A' to 'F' (ASCII 65
	 * onward).
	 */
	private static char toHexDigit(int i){
		if( i < 10 ) {
			return (char)( 48 + i );
		}
		return (char)( 65 + (i-10) );
	}
	
	public static String urlEncode(String url ){
		StringBuffer buffer = new StringBuffer();
		int len = url.length();
		for ( int i = 0; i < len; i++ ) {
			char c = url.charAt( i );
			if (!( (c >= '0' && c <= '9')
					|| ( c >= 'a' && c <= 'z' )
					|| ( c >= 'A' && c <= 'Z' ) ) )
			{
				if ( unreservedChars.indexOf( c ) >= 0 ) {
					// this character is ok
					buffer.append( c );					
				} else {
					// this character is not a normal char and needs URL-encoding:
					buffer.append( '%' );
					// Only the low 8 bits are written as two hex digits. For example, a space
					// (0x20) becomes "%20" and '/' becomes "%2F".
					buffer.append( toHexDigit(( c & 0xf0) >> 4) );
					buffer.append( toHexDigit( c & 0x0f ) );
				}	
			} else {
				buffer.append( c );
			}
		}
		return buffer.toString();
	}
	
	/**
	 * Replaces all occurences given substring in a string with another string.
	 * 
	 * @param original the complete string
	 * @param oldString the substring that should be replaced
	 * @param newString the new substring that is put instead of the old substring
	 * @return The resulting string
	 */
	public static String replaceAll(String original, String oldString, String newString) {
		// Matches are replaced left to right without overlap: replacing "aa" with "b" in "aaa"
		// gives "ba".
		int startIndex = original.indexOf(oldString);
		if (startIndex != -1) {
			StringBuffer sb = new StringBuffer();
			int prevIndex = 0;
			do {
				sb.append(original.substring(prevIndex, startIndex)).append(newString);
				prevIndex = startIndex + oldString.length();
				startIndex = original.indexOf(oldString, prevIndex);
			} while (startIndex != -1);
			sb.append(original.substring(prevIndex));
			original = sb.toString();
		}
		return original;
	}
	
	
	public static String replaceFirst(String original, String oldString, String newString ) {
		int index = original.indexOf( oldString );
		if (index != -1) {
			original = new StringBuffer()
						.append( original.substring( 0, index ) )
						.append( newString )
						.append( original.substring( index + oldString.length() ) )
						.toString();
		}
		return original;
	}
	
	public static String replaceLast(String original, String oldString, String newString ) {
		int lastFirstIndex = original.indexOf( oldString );
		if ( lastFirstIndex == -1) {
			return original;
		}
		int lastIndex = lastFirstIndex;
		do {
			// The search restarts one character after the previous match, so overlapping matches
			// count: replaceLast("aaa", "aa", "b") gives "ab".
			int nextIndex = original.indexOf( oldString, lastIndex + 1 );
			if (nextIndex == -1) {
				break;
			}
			lastIndex = nextIndex;
		} while (true);
		return new StringBuffer().append( original.substring( 0, lastIndex ) )
			.append( newString )
			.append( original.substring( lastIndex + oldString.length() ) )
			.toString();
	}
	
	public static int lastIndexOf(String original,  String searchString ) {
		// Same result as String.lastIndexOf: "abab" with "ab" gives 2, and no match gives -1.
		int lastFirstIndex = original.indexOf( searchString );
		if ( lastFirstIndex == -1) {
			return -1;
		}
		int lastIndex = lastFirstIndex;
		do {
			int nextIndex = original.indexOf( searchString, lastIndex + 1 );
			if (nextIndex == -1) {
				break;
			}
			lastIndex = nextIndex;
		} while (true);
		return lastIndex;
	}

}
