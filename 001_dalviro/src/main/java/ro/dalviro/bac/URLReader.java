/*
 * Downloads pages numbered 100 to 209 in turn from the configured base address and prints each
 * page's size.
 */
package ro.dalviro.bac;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

public class URLReader {

	public static void main(String[] args) throws Exception {
	  URL oracle = null;
	  BufferedReader in = null;
	  // the address of the pages, a setting (-Durlreader.base=...) that defaults to the site below
	  String base = System.getProperty("urlreader.base", "http://www.viajessoloofertas.com/tuoferta/?oferta=51");
	  for(int i=100;i<210;i++){
	  // The number and "-0" are appended directly to the base.
	  oracle = new URL(base+i+"-0");

		  in = new BufferedReader(
		    new InputStreamReader(oracle.openStream()));

		  String inputLine;
		  long pageSize = 0;
		  try {
		  // readLine strips line terminators, so they are not counted in the size.
		  while ((inputLine = in.readLine()) != null) 
		    pageSize += inputLine.length();
		  } finally {
		  // Closing in finally releases each stream even when a read fails.
		  in.close();
		  }
		  System.out.println("Page size: "+pageSize);
	  }
	}

}
