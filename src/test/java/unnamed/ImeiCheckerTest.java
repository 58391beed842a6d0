/*
 * Calls ImeiChecker.describeImei directly, with no emulator, and checks the exact text it returns
 * for full numbers, numbers with a '#', short entries and device lookups. JUnit makes a fresh
 * checker for each test, so no state passes between them.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The checking rules and the lookup in the sample data files, through describeImei.
 */
public class ImeiCheckerTest {

    private final ImeiChecker checker = new ImeiChecker();

    @Test
    public void fifteenDigitsAreCheckedWithLuhnAndShowTheDevice() {
        assertEquals("IMEI is Valid\nManufacturer : Nokia\nPhone Model : 6230", checker.describeImei("351234560000010"));
        assertEquals("IMEI not Valid\nManufacturer : Nokia\nPhone Model : 6230", checker.describeImei("351234560000011"));
    }

    @Test
    public void oneHashIsResolvedAndASecondIsRefused() {
        assertEquals("Valid IMEI no is \n012345678000030\nManufacturer : LG\nPhone Model : KG800",
                checker.describeImei("0123456780000#0"));
        assertEquals("Only one # can be entered", checker.describeImei("01234#6780000#0"));
    }

    @Test
    public void shorterEntriesShowTheCountAndFromEightCharactersTheDevice() {
        // Seven characters give only the count; the device lines first appear at eight.
        assertEquals("Number of digits entered 7\nEnter # to find missing digit", checker.describeImei("3512347"));
        assertEquals("Number of digits entered 8\nEnter # to find missing digit\n\nManufacturer : Sony Ericsson\nPhone Model : K750i",
                checker.describeImei("35123789"));
    }

    @Test
    public void firstMatchingRecordWinsAndAMissingRecordOrFileIsReported() {
        // 3512345670... matches the record 456 (Nokia) before the record 4567 (Samsung).
        assertEquals("IMEI is Valid\nManufacturer : Nokia\nPhone Model : 6230", checker.describeImei("351234567000005"));
        // The two not-found texts differ in spelling, so each is matched exactly as returned.
        assertEquals("IMEI is Valid\nDevice Info Not Available", checker.describeImei("351230000000040"));
        assertEquals("IMEI is Valid\nDevice Info Not Avaialble", checker.describeImei("359990000000058"));
    }
}
