package welrilix.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * This is a little action listener for the message dialog factory.
 */
public class MessageDialogFactoryActionListener implements ActionListener {

    private AbstractInformationDialog dialog = null;

    /**
     * Creates a new action listener.
     *
     * @param dialog a reference to the dialog of the message
     */
    public MessageDialogFactoryActionListener(AbstractInformationDialog dialog) {
        super();
        if (dialog == null) return;
        this.dialog = dialog;
    }

    /**
     * Remembers the pressed button in the dialog and closes it.
     *
     * @param e the action event
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        // Events not coming from a JButton are ignored and leave the dialog open.
        if (!(e.getSource() instanceof JButton)) return;
        // Stores the pressed button before dispose, so that it is set when the factory's blocked
        // setVisible returns.
        this.dialog.pressedButton = (JButton) e.getSource();
        this.dialog.dispose();
    }
}
