/*
 * Builds the about dialog's view from dialog_about, fills the version line from the installed
 * package's versionName and wires the developer button to open the URL passed in the fragment's
 * arguments.
 */
package com.dordebex.dailyinternetapp;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * The about dialog of the settings screen. The layout holds the fixed texts; the version comes
 * from the package, and the developer link opens the "developerUrl" argument.
 */
public class AboutDialogFragment extends DialogFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_about, container, false);

        TextView versionTextView = view.findViewById(R.id.version_textview);
        try {
            // Flags 0 asks only for basic package data. If the lookup fails, the exception is
            // printed and the version text keeps whatever the layout holds.
            String versionName = requireContext().getPackageManager()
                    .getPackageInfo(requireContext().getPackageName(), 0).versionName;
            versionTextView.setText(getString(R.string.version_text, versionName));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // requireArguments throws when the fragment was created without arguments, so whoever
        // shows this dialog must set a bundle with "developerUrl". The URL is read once here, not
        // on each click.
        String developerUrl = requireArguments().getString("developerUrl");
        view.findViewById(R.id.developerButton).setOnClickListener(v ->
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(developerUrl))));

        return view;
    }
}
