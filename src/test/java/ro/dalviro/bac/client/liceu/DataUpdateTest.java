/*
 * Checks that DataUpdate prints tomorrow's ISO date on System.err, and that repair(date, 1) turns
 * 2004-12-31 into 2005-01-01.
 */
package ro.dalviro.bac.client.liceu;

import static org.junit.Assert.assertEquals;

import java.sql.Date;
import java.time.LocalDate;

import org.junit.Test;

/** Prints tomorrow. */
public class DataUpdateTest {

    @Test
    public void printsTomorrow() throws Exception {
        // Read before the run, so a run that crosses midnight fails.
        LocalDate today = LocalDate.now();
        String printed = ToolRun.stderrOf(() -> DataUpdate.main(new String[0])).trim();
        assertEquals(today.plusDays(1).toString(), printed);
    }

    @Test
    public void theDayAfterNewYearsEveIsInTheNextYear() {
        assertEquals("2005-01-01", DataUpdate.repair(Date.valueOf("2004-12-31"), 1).toString());
    }
}
