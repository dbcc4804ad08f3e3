package ro.dalviro.adlic.htmlGen;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class Utils {

	/**
	 * Textul unui fisier (un template), citit ca UTF-8. Un fisier lipsa opreste generarea: fara
	 * template nu exista pagini.
	 */
	public static String getFileContents(String path) {
		try {
			return new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new UncheckedIOException("Nu pot citi fisierul " + path, e);
		}
	}
}
