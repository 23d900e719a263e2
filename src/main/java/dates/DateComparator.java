package dates;

import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * How old a date is: the whole days from it to now (negative for a date to come).
 */
public class DateComparator {

    public int compare(Date date) {
        return (int) TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - date.getTime());
    }
}
