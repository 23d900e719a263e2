/*
 * Named time spans, each storing its length in milliseconds as an int.
 */
package com.gallarix.core.common.utils;

public enum  Period {
    TEST(60 * 1000),
    TEN_MIN(10 * 60 * 1000),
    FIFTEEN_MIN(15 * 60 * 1000),
    TWENTY_FIVE_MIN(25 * 60 * 1000),
    THIRTY_MIN(30 * 60 * 1000),
    TEST_3_SEC(3 * 1000),
    EIGHT_HOURS(480 * 60 * 1000),

    ONE_HOUR(60 * 60 * 1000),
    TWELVE_HOURS(12 * 60 * 60 * 1000),
    TWENTY_FOUR_HOURS(24 * 60 * 60 * 1000),
    THREE_DAYS(3 * 24 * 60 * 60 * 1000),
    TWO_WEEKS(14 * 24 * 60 * 60 * 1000);

    /**
     * Length in milliseconds; the largest, TWO_WEEKS, is 14*24*60*60*1000 = 1,209,600,000, still
     * below the int maximum of 2,147,483,647.
     */
    public final int value;

    private Period(int value) {
        this.value = value;
    }
}
