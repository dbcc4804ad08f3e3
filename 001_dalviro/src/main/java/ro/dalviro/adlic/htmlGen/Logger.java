package ro.dalviro.adlic.htmlGen;

/**
 * Jurnalul generatorului de pagini, peste log4j.
 */
public class Logger {

	private static org.apache.log4j.Logger logger = org.apache.log4j.Logger.getLogger(Logger.class.getPackage().getName());

	public static void log(String message) {
		logger.info(message);
	}
}
