package app.util;

/**
 * Writes log messages to the console, one line each: level, source and line, then the message.
 */
public final class Logger {
	
	private Logger() {
	}
	
	public static void log(String level, String source, int line, String message) {
		System.out.println("[" + level + "] " + source + ":" + line + " " + message);
	}

}
