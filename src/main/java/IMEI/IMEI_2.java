package IMEI;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

import unnamed.ImeiChecker;

/**
 * Single-screen MIDlet. One form takes the IMEI and shows the result as the label of a StringItem,
 * and a second form shows static info. The get_ methods create each component once and then reuse
 * it, so commandAction can match commands and forms by reference.
 */
public class IMEI_2 extends MIDlet implements CommandListener, ItemStateListener, ItemCommandListener {

    private Form imeiForm;
    private Command exitCommand;
    private TextField imeiField;
    private StringItem resultItem;
    private Command findCommand;
    private Command aboutCommand;
    private Command clearCommand;
    private Form infoForm;
    private StringItem infoItem;
    private Command backCommand;

    /**
     * Initialize the Information Form.
     */
    private void initInfoForm () {
        // The info form has no title. It is built here but only shown from the About command.
        // startApp runs on first launch and again on every resume from pause. The info form is
        // built on the first run only, since its item can belong to one form alone.
        if (infoForm == null) {
            infoForm 	= new Form ( null, new Item[] { get_infoItem() }  ) ;

            infoForm.addCommand( get_backCommand() ) ;
            infoForm.setCommandListener( this ) ;
        }

        // Every run shows the IMEI form. It is cached, so typed input survives.
        getDisplay().setCurrent(get_IMEIForm());
    }
    
    /**
     * Reacts to a command issued on the Screen. This method is called by the
     * system and shouldn't be called directly.
     * @param command the Command that ocurred
     * @param displayable the Displayable where the command occurred
     */
    public void commandAction (Command command, Displayable displayable) {
        // Commands are compared by identity with the fields. These are set once the forms have
        // been built through the getters.
        if (displayable == imeiForm) {
            if (command == exitCommand) {
                exitMIDlet();
                return;
            }
            if (command == findCommand) {
                updateResult();
                return;
            }
            if (command == clearCommand) {
                imeiField.setString("");
                // Restores the same prompt that get_lblResult sets at first.
                resultItem.setLabel("Enter # to find missing digit");
                return;

            }
            if (command == aboutCommand) {
                getDisplay().setCurrent(infoForm);
                return;
            }
        } else if (displayable == infoForm) {
            if (command == backCommand) {
                // Returns to the cached form, so the entered number and the result stay as they
                // were.
                getDisplay().setCurrent(get_IMEIForm());
            }
        }
    }

    /**
     * Returns the display of this MIDlet.
     * @return the display
     */
    public Display getDisplay() {
        return Display.getDisplay(this);
    }

    /**
     * Called by the system to indicate that a command has been invoked on a particular item.
     * @param command the Command that ocurred
     * @param item the Item where the command occurred
     */
    public void commandAction(Command command, Item item) {
    }

    /**
     * Returns an initiliazed instance of exitCommand component.
     * @return the initialized component instance
     */
    public Command get_exitCommand () {
        if (exitCommand == null) {
            exitCommand = new Command("Exit", Command.EXIT, 1);
        }
        return exitCommand;
    }

    /**
     * Performs an action assigned to the Exit MIDlet menu command on the
     * imeiForm Form.
     */
    public void exitMIDlet () {
        // MIDP does not call destroyApp when the MIDlet calls notifyDestroyed itself, so it is
        // called here first.
        getDisplay().setCurrent(null);
        destroyApp(true);
        notifyDestroyed();
    }

    /**
     * Returns an initiliazed instance of imeiForm component.
     * @return the initialized component instance
     */
    public Form get_IMEIForm () {
        if (imeiForm == null) {
            imeiForm = new Form("Acmesoft IMEI Info", new Item[] { get_txtIMEI(), get_lblResult() });
            imeiForm.addCommand(get_exitCommand());
            imeiForm.addCommand(get_cmdFindIMEI());
            imeiForm.addCommand(get_cmdAbout());
            imeiForm.addCommand(get_cmdClear());
            imeiForm.setCommandListener(this);
            // Registers itemStateChanged, which recomputes the result on every edit.
            imeiForm.setItemStateListener(this);

        }
        return imeiForm;
    }

    /**
     * Returns an initiliazed instance of imeiField component.
     * @return the initialized component instance
     */
    public TextField get_txtIMEI() {
        if (imeiField == null) {
            // A capacity of 20 lets more than 15 characters be typed, so the checker can report
            // the count. PHONENUMBER allows the # used to mark a missing digit.
            imeiField = new TextField("Enter 15 digit IMEI No", "", 20, TextField.PHONENUMBER);
        }
        return imeiField;
    }

    /**
     * Returns an initiliazed instance of resultItem component.
     * @return the initialized component instance
     */
    public StringItem get_lblResult() {
        if (resultItem == null) {
            resultItem = new StringItem("Enter # to find missing digit", "");
        }
        return resultItem;
    }

    /**
     * Returns an initiliazed instance of findCommand component.
     * @return the initialized component instance
     */
    public Command get_cmdFindIMEI() {
        if (findCommand == null) {
            findCommand = new Command("Find IMEI", Command.OK, 1);
        }
        return findCommand;
    }

    /**
     * Returns an initiliazed instance of aboutCommand component.
     * @return the initialized component instance
     */
    public Command get_cmdAbout() {
        if (aboutCommand == null) {
            aboutCommand = new Command("About", Command.SCREEN, 1);
        }
        return aboutCommand;
    }

    /**
     * Returns an initiliazed instance of clearCommand component.
     * @return the initialized component instance
     */
    public Command get_cmdClear() {
        if (clearCommand == null) {
            clearCommand = new Command("Clear", Command.SCREEN, 1);
        }
        return clearCommand;
    }

    /**
     * Returns an initiliazed instance of infoItem component.
     * @return the initialized component instance
     */
    public StringItem get_infoItem() {
        if (infoItem == null) {
            infoItem = new StringItem("Acmesoft IMEI Info 1.2", "For more info and updates visit\nhttp://www.acmesoft.example/imei/\nLast updated : 10 Dec 2011\n\nUses :\n - Display manufacturer and model of entered IMEI no.\n - Check validity of IMEI no\n - Find missing digits in IMEI no. (replace missing digit with #)\n\nThis is part of Acmesoft info series. To know more about other freewares in Acmesoft Info series, visit Acmesoft website \nhttp://acmesoft.example/ \n\nDisclaimer : This software is provided as it is without any guarantee of accuracy and we are not responsible for loss caused by using this software.\n\n");
        }
        return infoItem;
    }

    /**
     * Returns an initiliazed instance of backCommand component.
     * @return the initialized component instance
     */
    public Command get_backCommand() {
        if (backCommand == null) {
            backCommand = new Command("Back", Command.BACK, 1);
        }
        return backCommand;
    }

    /**
     * Called by the system to indicate that the application is starting.
     */
    public void startApp() {
        initInfoForm();
    }

    /**
     * Called by the system to indicate that the application is shutting down.
     */
    public void destroyApp(boolean unconditional) {
    }

    /**
     * Called by the system to indicate that the application is being paused.
     */
    public void pauseApp() {
    }
    
    
    /**
     * Called by the system to indicate that the value of the item has been changed by the user.
     * @param item the Item where the value was changed
     */
    public void itemStateChanged(Item item) {
        // Runs on every change to the field, so the Find command only repeats what is already
        // shown.
        if (item == imeiField) {
            updateResult();
        }
    }

    /**
     * Checks the entered IMEI and shows the result in the result label.
     */
    private void updateResult() {
        ImeiChecker checker = new ImeiChecker();
        // The result text goes into the label, and the item's own text stays empty. The checker
        // keeps no fields, so a fresh one per call changes nothing.
        resultItem.setLabel(checker.describeImei(imeiField.getString()));
    }

}
