// Stand-in for the FullScreenDialog library (com.franmontiel.fullscreendialog), which no registry here
// serves: what the content of a FullScreenDialogFragment calls on its dialog.
package com.franmontiel.fullscreendialog;

public interface FullScreenDialogController {
    /** Closes the dialog. */
    void discard();
}
