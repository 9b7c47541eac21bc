package xh.xinhehuijin;

import org.junit.Test;

import xh.xinhehuijin.library.util.StringUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The input rules every form rests on. */
public class StringUtilTest {
    @Test
    public void phoneNumbersOfTheServedPrefixes() {
        // The prefixes accepted here are 138, 147, 159, 176, 170 and 188; 154 and 171 are refused,
        // as are ten or twelve digits, a leading 2 and a trailing letter.
        for (String ok : new String[]{"13800000001", "14712345678", "15912345678", "17612345678", "17051234567", "18812345678"}) {
            assertTrue(ok, StringUtil.isPhoneNO(ok));
        }
        for (String bad : new String[]{"15412345678", "17112345678", "1380000000", "138000000011", "23800000001", "1380000000a"}) {
            assertFalse(bad, StringUtil.isPhoneNO(bad));
        }
    }

    @Test
    public void idCardsOf15Or18CharactersEndingInADigitOrX() {
        // Both lengths pass, and the last character may be X or x; 13 or 16 characters, a final Y,
        // or an X in front fail.
        for (String ok : new String[]{"110101900307001", "110101199003070011", "11010119850512002X", "11010119850512002x"}) {
            assertTrue(ok, StringUtil.isIDcard(ok));
        }
        for (String bad : new String[]{"1101019003070", "1101011990030700", "11010119850512002Y", "X10101199003070011"}) {
            assertFalse(bad, StringUtil.isIDcard(bad));
        }
    }

    @Test
    public void namesOfTwoToFiveChineseCharactersWithOptionalDottedParts() {
        assertTrue(StringUtil.isName("张三"));
        // Five characters is the upper bound (six fail), and a middle dot may join name parts.
        assertTrue(StringUtil.isName("欧阳娜娜娜"));
        assertTrue(StringUtil.isName("阿依·买买提"));
        assertFalse(StringUtil.isName("张"));
        assertFalse(StringUtil.isName("欧阳娜娜娜娜"));
        assertFalse(StringUtil.isName("Tom"));
    }

    @Test
    public void isNotPasswordTellsWhatIsNotASixCharacterPassword() {
        assertFalse(StringUtil.isNotPassword("123456"));
        assertTrue(StringUtil.isNotPassword("12345"));
        assertTrue(StringUtil.isNotPassword("1234567"));
        assertTrue(StringUtil.isNotPassword(""));
        // Null and empty both count as not a password, so callers need no null check first.
        assertTrue(StringUtil.isNotPassword(null));
    }

    @Test
    public void amountsAreGroupedByThousandsWithUpToTwoDecimals() {
        assertEquals("60,000", StringUtil.format("60000"));
        // Trailing zeros are dropped (5300.50 gives 5,300.5), a third decimal is rounded (1234.567
        // gives 1,234.57), 0.0 gives 0, and empty or null input gives null.
        assertEquals("5,300.5", StringUtil.format("5300.50"));
        assertEquals("1,234.57", StringUtil.format("1234.567"));
        assertEquals("0", StringUtil.format("0.0"));
        assertNull(StringUtil.format(""));
        assertNull(StringUtil.format(null));
    }
}
