/*
 * Validates ID numbers and derives adulthood from their birth date. isIdCard checks the format,
 * then the date through birthDate, then the weighted check sum. isAdult reuses birthDate and
 * counts 18 years forward from it.
 */
package com.zenrotra.cjmgamesdk.utils;

import java.util.Calendar;

/**
 * Rules of the 18-character resident ID (GB 11643): 17 digits, the first six a region, then the
 * birth date as yyyyMMdd, and a check character.
 */
public class StringUtils {
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CHARACTERS = "10X98765432";

    /**
     * True for 17 digits, a check character that is a digit or X, a birth date that exists and is
     * not in the future, and the right check character.
     */
    public static boolean isIdCard(String idCard) {
        // A lowercase x fails this pattern.
        if (idCard == null || !idCard.matches("\\d{17}[\\dX]")) {
            return false;
        }
        Calendar birth = birthDate(idCard);
        // The birth date is compared at midnight of the birth day, so a birth date of today still
        // passes.
        if (birth == null || birth.after(Calendar.getInstance())) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idCard.charAt(i) - '0') * WEIGHTS[i];
        }
        // The sum modulo 11 indexes CHECK_CHARACTERS; for example, a remainder of 0 needs '1' and
        // a remainder of 2 needs 'X'.
        return idCard.charAt(17) == CHECK_CHARACTERS.charAt(sum % 11);
    }

    /**
     * True when the holder of a valid ID has turned 18 by today.
     */
    public static boolean isAdult(String idCard) {
        // birthDate must not return null here, so the ID should first pass isIdCard.
        Calendar eighteenth = birthDate(idCard);
        eighteenth.add(Calendar.YEAR, 18);
        // "Not after now" means the 18th birthday counts: the holder is adult from its midnight
        // on.
        return !eighteenth.after(Calendar.getInstance());
    }

    /**
     * The birth date written in the ID, or null when no such day exists.
     */
    private static Calendar birthDate(String idCard) {
        Calendar date = Calendar.getInstance();
        date.clear();
        // Non-lenient, so an impossible day, such as month 13 or day 30 of month 02, is rejected
        // rather than rolled into a later month.
        date.setLenient(false);
        date.set(Integer.parseInt(idCard.substring(6, 10)), Integer.parseInt(idCard.substring(10, 12)) - 1,
                Integer.parseInt(idCard.substring(12, 14)));
        try {
            // Computing the time is what makes a non-lenient Calendar check its fields and throw.
            date.getTimeInMillis();
        } catch (IllegalArgumentException e) {
            return null;
        }
        return date;
    }
}
