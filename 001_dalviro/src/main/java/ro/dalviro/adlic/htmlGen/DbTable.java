package ro.dalviro.adlic.htmlGen;

import java.util.ArrayList;
import java.util.List;

/**
 * Rezultatul unei interogari: un String[] pe rand, cu valorile coloanelor ca text (null pentru
 * NULL).
 */
public class DbTable {

	public List rows = new ArrayList();

	/**
	 * Numele coloanelor, cu litere mari; Paginator cauta in ele paginatorKey.
	 */
	String[] columns = new String[0];
}
