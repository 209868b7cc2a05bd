/*
 * Checks StringUtils.isIdCard and isAdult against 18-character ID numbers. Its package-level
 * helpers idBornOn and yearsAgo build valid IDs for a chosen birth date, and DialogsTest uses them
 * too. Together they let the adult boundary be tested relative to today, not against a fixed year.
 */
package com.zenrotra.cjmgamesdk;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zenrotra.cjmgamesdk.utils.StringUtils;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class IdCardRulesTest {

    /** A valid ID born on the given date: the check character is the one isIdCard accepts. */
    static String idBornOn(Calendar birth) {
        // The 17-character body is region 440304, the yyyyMMdd birth date and sequence 123. For 29
        // February 2000 that gives 44030420000229123, and the test below shows 6 is the accepted
        // check character.
        String body = "440304" + new SimpleDateFormat("yyyyMMdd").format(birth.getTime()) + "123";
        // Tries all eleven possible check characters and keeps the first that isIdCard accepts, so
        // the checksum is never computed here.
        for (char check : "0123456789X".toCharArray()) {
            if (StringUtils.isIdCard(body + check)) {
                return body + check;
            }
        }
        throw new AssertionError("no check character for " + body);
    }

    /**
     * Today minus the given years, plus plusDays; yearsAgo(18, 1) is a birth date whose eighteenth
     * birthday is tomorrow.
     */
    static Calendar yearsAgo(int years, int plusDays) {
        Calendar date = Calendar.getInstance();
        date.add(Calendar.YEAR, -years);
        date.add(Calendar.DAY_OF_MONTH, plusDays);
        return date;
    }

    @Test
    public void idCardNeedsItsFormBirthDateAndCheckCharacter() {
        assertTrue(StringUtils.isIdCard("11010519491231002X"));
        // 2000 is a leap year, so 29 February is a valid birth date.
        assertTrue(StringUtils.isIdCard("440304200002291236"));
        assertFalse("wrong check character", StringUtils.isIdCard("110105194912310021"));
        assertFalse("lowercase x", StringUtils.isIdCard("11010519491231002x"));
        assertFalse("17 characters", StringUtils.isIdCard("11010519491231002"));
        assertFalse("February 30", StringUtils.isIdCard("110105194902300020"));
        // 2001 is not a leap year, so the same day is rejected.
        assertFalse("February 29 of 2001", StringUtils.isIdCard("440304200102291233"));
        // A birth year of 2999 lies in the future and fails.
        assertFalse("born in the future", StringUtils.isIdCard("110105299901010022"));
    }

    @Test
    public void adultFromTheEighteenthBirthday() {
        assertTrue(StringUtils.isAdult("11010519491231002X"));
        // Turning 18 today already counts as adult, while one day short does not.
        assertTrue(StringUtils.isAdult(idBornOn(yearsAgo(18, 0))));
        assertFalse(StringUtils.isAdult(idBornOn(yearsAgo(18, 1))));
    }
}
