package welrilix.gui;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;

/**
 * This is a little static factory to show message dialogs.
 */
public class MessageDialogFactory {

    /**
     * ENUM for setting icon type.
     */
    public enum IconType {

        /**
         * Icons load when the enum class initializes. The leading slash resolves each path from
         * the classpath root.
         */
        QUESTION ("Frage", new ImageIcon(MessageDialogFactory.class.getResource("/welrilix/icons/iconQuestion32.png"))),
        ERROR ("Fehler", new ImageIcon(MessageDialogFactory.class.getResource("/welrilix/icons/iconError32.png"))),
        WARNING ("Warnung", new ImageIcon(MessageDialogFactory.class.getResource("/welrilix/icons/iconWarning32.png"))),
        INFORMATION ("Hinweis", new ImageIcon(MessageDialogFactory.class.getResource("/welrilix/icons/iconNotice32.png"))),
        INPUT_ERROR ("Eingabefehler", new ImageIcon(MessageDialogFactory.class.getResource("/welrilix/icons/iconNoteEdit32.png")));

        /**
         * These defaults are always overwritten by the constructor.
         */
        private String text = "";
        private ImageIcon icon = null;

        IconType(String text, ImageIcon icon) {
            this.text = text;
            this.icon = icon;
        }

        public ImageIcon getIcon() {
            return this.icon;
        }

        @Override
        public String toString() {
            return this.text;
        }
    }

    /**
     * ENUM for setting buttons and their return value.
     */
    public enum ConfirmType {

        OK,
        OK_CANCEL,
        YES_NO;
    }

    public enum ConfirmResult {

        OK,
        CANCEL,
        YES,
        NO;
    }

    /**
     * Shows a simple OK message, buttons can be selected.
     *
     * @param component component or parent the dialog box should be positioned relative to the center of
     * @param title use <code>null</code> if you want to have no title
     * @param message text to show to user
     * @param iconType the icon to display in the dialog
     * @param confirmType the buttons to show to the user
     * @return the return value for the selected button
     */
    public static ConfirmResult showMessageDialog(
            Component component, String title, String message,
            IconType iconType, ConfirmType confirmType) {

        // All four buttons share one listener, which records the pressed button on this dialog and
        // disposes it.
        AbstractInformationDialog dialog = new AbstractInformationDialog(component);
        MessageDialogFactoryActionListener listener = new MessageDialogFactoryActionListener(dialog);

        // create buttons
        JButton buttonOk = new JButton("OK");
        buttonOk.addActionListener(listener);
        // All four buttons are created, but only those selected by confirmType are shown.
        JButton buttonCancel = new JButton("Abbruch");
        buttonCancel.addActionListener(listener);
        JButton buttonYes = new JButton("Ja");
        buttonYes.addActionListener(listener);
        JButton buttonNo = new JButton("Nein");
        buttonNo.addActionListener(listener);

        // A null iconType leaves the dialog with no icon and no border title.
        if (iconType != null) {
            dialog.setIcon(iconType.getIcon());
            // Each case sets the same text that iconType.toString() returns.
            switch (iconType) {
                case QUESTION: {
                    dialog.setBorderTitle(IconType.QUESTION.toString());
                    break;
                }
                case ERROR: {
                    dialog.setBorderTitle(IconType.ERROR.toString());
                    break;
                }
                case WARNING: {
                    dialog.setBorderTitle(IconType.WARNING.toString());
                    break;
                }
                case INFORMATION: {
                    dialog.setBorderTitle(IconType.INFORMATION.toString());
                    break;
                }
                case INPUT_ERROR: {
                    dialog.setBorderTitle(IconType.INPUT_ERROR.toString());
                    break;
                }
            }
        }
        // A null title or message is shown as an empty string.
        dialog.setTitle(title == null ? "" : title);
        dialog.setMessage(message == null ? "" : message);

        List<JButton> buttons = new ArrayList<JButton>();
        // A null confirmType gives a dialog with no buttons, so the result can only be null.
        if (confirmType != null) {
            switch (confirmType) {
                case OK: {
                    buttons.add(buttonOk);
                    break;
                }
                case OK_CANCEL: {
                    buttons.add(buttonOk);
                    buttons.add(buttonCancel);
                    break;
                }
                case YES_NO: {
                    buttons.add(buttonYes);
                    buttons.add(buttonNo);
                    break;
                }
            }
        }
        dialog.setButtons(buttons);
        // Modal, so setVisible blocks until the listener disposes the dialog. The pressed button
        // is read only after that.
        dialog.setModal(true);
        // The result is found by comparing identity with the local buttons. Closing without a
        // button returns null.
        dialog.setVisible(true);

        // now do the return ...
        if (dialog.getPressedButton() == buttonOk) return ConfirmResult.OK;
        else if (dialog.getPressedButton() == buttonCancel) return ConfirmResult.CANCEL;
        else if (dialog.getPressedButton() == buttonYes) return ConfirmResult.YES;
        else if (dialog.getPressedButton() == buttonNo) return ConfirmResult.NO;
        else return null;
    }
}
