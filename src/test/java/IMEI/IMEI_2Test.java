/*
 * Runs the IMEI_2 MIDlet inside a headless MicroEmulator and drives it through its own callbacks.
 * Each test types text into the field, fires the item-state or command callbacks by hand, and then
 * reads the result label or the current screen. All tests share one static midlet and the
 * emulator's display, so each test expects the screen that the test before it left showing. Screen
 * changes are polled for because setCurrent takes effect later. NAME_ASCENDING order keeps
 * z_exitEndsTheMidlet last, since it destroys the MIDlet the others use.
 */
package IMEI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * The jobs of the MIDlet, run in MicroEmulator with no window and driven as the phone drives it.
 * The methods run in name order, so that Exit comes last.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class IMEI_2Test {

    /**
     * Set once in startInEmulator and shared by every test, so state left in the form carries over
     * from one test to the next.
     */
    private static IMEI_2 midlet;

    @BeforeClass
    public static void startInEmulator() throws InterruptedException {
        // The record store is kept in memory, so no files are left behind between runs, and the
        // MIDlet is named by its fully qualified class name.
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "IMEI.IMEI_2"});
        // Polls up to 100 times at 50 ms, about 5 s; if the MIDlet never appears, the cast below
        // stores null and every test then fails with a NullPointerException.
        for (int i = 0; i < 100 && !(MIDletBridge.getCurrentMIDlet() instanceof IMEI_2); i++) {
            Thread.sleep(50);
        }
        midlet = (IMEI_2) MIDletBridge.getCurrentMIDlet();
    }

    /** Waits for the emulator to apply setCurrent, then returns the current screen. */
    private static Displayable current(boolean imeiForm) throws InterruptedException {
        // Loops until "IMEI form is current" equals imeiForm or about 5 s pass; on timeout it
        // still returns whatever is current, leaving the failure to the caller's assertion.
        for (int i = 0; i < 100 && (midlet.getDisplay().getCurrent() == midlet.get_IMEIForm()) != imeiForm; i++) {
            Thread.sleep(50);
        }
        return midlet.getDisplay().getCurrent();
    }

    private static String type(String number) {
        // Under MIDP an ItemStateListener is not notified of changes made from code, so the next
        // line calls itemStateChanged by hand, as a key press would.
        midlet.get_txtIMEI().setString(number);
        midlet.itemStateChanged(midlet.get_txtIMEI());
        return midlet.get_lblResult().getLabel();
    }

    private static void press(Command command, Displayable displayable) {
        // Calls the listener directly instead of sending soft-key events through the emulator.
        midlet.commandAction(command, displayable);
    }

    @Test
    public void a_startShowsTheImeiForm() throws InterruptedException {
        Form form = (Form) current(true);
        assertSame(midlet.get_IMEIForm(), form);
        assertEquals("Acmesoft IMEI Info", form.getTitle());
        assertEquals("Enter 15 digit IMEI No", midlet.get_txtIMEI().getLabel());
        assertEquals("Enter # to find missing digit", midlet.get_lblResult().getLabel());
    }

    @Test
    public void b_everyEditAndFindImeiCheckTheNumber() {
        assertEquals("IMEI is Valid\nManufacturer : Nokia\nPhone Model : 6230", type("351234560000010"));
        // setString alone does not update the label; only the Find IMEI command below recomputes
        // it.
        midlet.get_txtIMEI().setString("351234560000011");
        press(midlet.get_cmdFindIMEI(), midlet.get_IMEIForm());
        assertEquals("IMEI not Valid\nManufacturer : Nokia\nPhone Model : 6230", midlet.get_lblResult().getLabel());
        // A '*' in the last place counts as not valid, yet the device is still shown.
        assertEquals("IMEI not Valid\nManufacturer : Nokia\nPhone Model : 6230", type("35123456000001*"));
    }

    @Test
    public void c_oneHashFindsTheMissingDigit() {
        assertEquals("Valid IMEI no is \n012345678000030\nManufacturer : LG\nPhone Model : KG800", type("0123456780000#0"));
        assertEquals("Only one # can be entered", type("01234#6780000#0"));
    }

    @Test
    public void d_partOfTheNumberShowsTheCountAndTheDevice() {
        assertEquals("Number of digits entered 8\nEnter # to find missing digit\n\nManufacturer : Sony Ericsson\nPhone Model : K750i",
                type("35123789"));
        // Eight characters, one of them '#', still report 8 digits, and this prefix has no device
        // record.
        assertEquals("Number of digits entered 8\nEnter # to find missing digit\n\nDevice Info Not Avaialble", type("3#123456"));
    }

    @Test
    public void e_clearEmptiesTheField() {
        type("351234560000010");
        press(midlet.get_cmdClear(), midlet.get_IMEIForm());
        assertEquals("", midlet.get_txtIMEI().getString());
        assertEquals("Enter # to find missing digit", midlet.get_lblResult().getLabel());
    }

    @Test
    public void f_aboutThenBackKeepsTheNumber() throws InterruptedException {
        String result = type("351234560000010");
        press(midlet.get_cmdAbout(), midlet.get_IMEIForm());
        // current(false) waits for any screen other than the IMEI form, which here is the About
        // screen.
        Form info = (Form) current(false);
        assertSame(midlet.get_infoItem(), info.get(0));
        press(midlet.get_backCommand(), info);
        assertSame(midlet.get_IMEIForm(), current(true));
        assertEquals("351234560000010", midlet.get_txtIMEI().getString());
        assertEquals(result, midlet.get_lblResult().getLabel());
    }

    @Test
    public void g_resumeShowsTheImeiFormWithTheNumberKept() throws InterruptedException {
        type("351234560000010");
        // Pause followed by start acts as a resume; the same form and text field must come back.
        midlet.pauseApp();
        midlet.startApp();
        assertSame(midlet.get_IMEIForm(), current(true));
        assertEquals("351234560000010", midlet.get_txtIMEI().getString());
        press(midlet.get_cmdAbout(), midlet.get_IMEIForm());
        assertSame(midlet.get_infoItem(), ((Form) current(false)).get(0));
        // Returns to the IMEI form so that z_exitEndsTheMidlet's current(true) finds it.
        press(midlet.get_backCommand(), midlet.getDisplay().getCurrent());
    }

    @Test
    public void z_exitEndsTheMidlet() throws InterruptedException {
        // Makes sure the IMEI form is showing before Exit is pressed.
        current(true);
        press(midlet.get_exitCommand(), midlet.get_IMEIForm());
        // Destroying the MIDlet happens later, so this polls until the emulator no longer reports
        // it as current.
        for (int i = 0; i < 100 && MIDletBridge.getCurrentMIDlet() == midlet; i++) {
            Thread.sleep(50);
        }
        assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
    }
}
