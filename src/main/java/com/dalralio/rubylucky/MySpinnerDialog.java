package com.dalralio.rubylucky;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

/**
 * Blocking "Please wait..." spinner that the user cannot dismiss by back or by touching outside.
 */
public class MySpinnerDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog d = new ProgressDialog(getActivity(),R.style.AppCompatAlertDialogStyle);
        // setStyle runs here, during dialog creation, so it does not change the dialog already
        // built above.
        setStyle(STYLE_NO_TITLE,getTheme());
        d.setMessage("Please wait...");
        d.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // The fragment's flag, which DialogFragment applies to the dialog, so back cannot close it;
        // the caller has to dismiss the fragment itself.
        setCancelable(false);
        return d;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getDialog() is non-null here only because onCreateDialog runs before onCreateView.
        getDialog().setCanceledOnTouchOutside(false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

}
