package app.callbacks;

import java.util.Calendar;

/** callback receiving a date. */
public interface DateCallback {

    /**
     * called with a date.
     *
     * @param date the date.
     */
    void onDate ( Calendar date );
}
