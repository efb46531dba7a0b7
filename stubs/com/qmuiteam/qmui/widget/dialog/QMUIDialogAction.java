// Stand-in for the QMUI library's dialog action, written from this app's callers.
package com.qmuiteam.qmui.widget.dialog;

public class QMUIDialogAction {

    // told which action (by index) was clicked; it decides whether to dismiss
    public interface ActionListener {
        void onClick(QMUIDialog dialog, int index);
    }
}
