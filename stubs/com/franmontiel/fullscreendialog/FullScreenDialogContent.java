// Stand-in for the FullScreenDialog library (com.franmontiel.fullscreendialog), which no registry here
// serves: what a content fragment of FullScreenDialogFragment implements.
package com.franmontiel.fullscreendialog;

public interface FullScreenDialogContent {
    /** Hands the content the controller of the dialog that hosts it. */
    void onDialogCreated(FullScreenDialogController dialogController);

    /** @return true when the content has handled the confirm itself. */
    boolean onConfirmClick(FullScreenDialogController dialogController);

    /** @return true when the content has handled the close itself. */
    boolean onDiscardClick(FullScreenDialogController dialogController);
}
