/*
 * Fills the discipline report with no data into a .jrprint file and runs DalviroPreviewer.main
 * with -F and that path on a separate thread. It waits for the previewer window and checks that
 * hiding it lets main return and disposes of the window. The print file is deleted after the test.
 */
package ro.dalviro.bac.client.liceu.gui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.SwingUtilities;

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

import org.junit.After;
import org.junit.Test;

/**
 * The previewer run on its own from the working folder shows a saved print (-F<file>) and ends
 * when its window is closed.
 */
public class DalviroPreviewerTest {

	/**
	 * The path is relative to the working folder, as is the compiled report.
	 */
	private File print = new File("reports/previewer-test.jrprint");

	@After
	public void removePrint() {
		print.delete();
	}

	@Test
	public void mainShowsTheSavedPrintUntilClosed() throws Exception {
		JasperFillManager.fillReportToFile("reports/discipline.jasper", print.getPath(), new HashMap(),
				new JRBeanCollectionDataSource(new ArrayList()));
		// main runs on its own thread so that the test can look for the window while main runs and
		// join it later.
		Thread main = new Thread() {
			public void run() {
				DalviroPreviewer.main(new String[] { "-F" + print.getPath() });
			}
		};
		main.start();
		DalviroPreviewer shown = null;
		// The test polls every 250 ms, up to 120 times (30 seconds), for a showing previewer
		// window.
		for (int i = 0; i < 120 && shown == null; i++) {
			Thread.sleep(250);
			Window[] windows = Window.getWindows();
			for (int j = 0; j < windows.length; j++)
				if (windows[j].isShowing() && windows[j] instanceof DalviroPreviewer)
					shown = (DalviroPreviewer) windows[j];
		}
		assertNotNull("no previewer shown", shown);
		assertNotNull(shown.viewer);
		assertTrue(shown.viewer.isShowing());
		final DalviroPreviewer previewer = shown;
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// Hiding the window on the event thread is what is expected to end main and
				// dispose of the window.
				previewer.setVisible(false);
			}
		});
		// main is given up to 10 seconds to return.
		main.join(10000);
		assertFalse(main.isAlive());
		assertFalse(previewer.isDisplayable());
	}
}
