/*
 * Shows modal Swing message and yes/no dialogs that have no parent window.
 */
package banhang.util;

import javax.swing.JOptionPane;

public class XDialog {

    public static boolean confirm(String message) {
        // Closing the dialog without choosing gives CLOSED_OPTION, so only an explicit Yes returns
        // true.
        int result = JOptionPane.showConfirmDialog(null, message, "Xác nhận", JOptionPane.YES_NO_OPTION);
        return result == JOptionPane.YES_OPTION;
    }

    public static void alert(String message) {
        JOptionPane.showMessageDialog(null, message, "Thông báo", JOptionPane.INFORMATION_MESSAGE);
    }
}
