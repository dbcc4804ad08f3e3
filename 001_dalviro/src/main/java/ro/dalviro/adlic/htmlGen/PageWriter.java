package ro.dalviro.adlic.htmlGen;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;

/**
 * Scrie paginile unui Paginator: pagina n in fisierul filePrefix + n + ".html".
 */
public class PageWriter {

	/**
	 * Dosarul si inceputul numelui paginilor, de exemplu ".../lista probe/page_".
	 */
	public String filePrefix = "page_";

	public String fileEncoding = "UTF-8";

	String fileName(int page) {
		return filePrefix + page + ".html";
	}

	void write(int page, String html) {
		File file = new File(fileName(page));
		try {
			Files.write(file.toPath(), html.getBytes(fileEncoding));
		} catch (IOException e) {
			throw new UncheckedIOException("Nu pot scrie pagina " + file, e);
		}
		Logger.log("Scris " + file);
	}
}
