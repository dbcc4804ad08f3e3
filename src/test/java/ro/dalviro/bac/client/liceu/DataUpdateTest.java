package ro.dalviro.bac.client.liceu;

import static org.junit.Assert.assertEquals;

import java.time.LocalDate;

import org.junit.Test;

/** Prints tomorrow, rolled within the year. */
public class DataUpdateTest {

    @Test
    public void printsTomorrow() throws Exception {
        LocalDate today = LocalDate.now();
        String printed = ToolRun.stderrOf(() -> DataUpdate.main(new String[0])).trim();
        LocalDate tomorrow = today.getDayOfYear() == today.lengthOfYear() ? today.withDayOfYear(1) : today.plusDays(1);
        assertEquals(tomorrow.toString(), printed);
    }
}
