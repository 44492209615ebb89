/*
 * Lets the user pick Italian or English in a spinner and apply it with a button. The spinner
 * listener stores a language code read from string resources, and the click handler passes that
 * code to setLanguage. setLanguage sets the default locale, applies it to the context's resources
 * and then restarts the hosting activity, so its screens reload their text in the new language. A
 * toast confirms the choice, but only when the stored code equals "it" or "en".
 */
package com.minerex.is2_app.ui.lingua;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.minerex.is2_app.R;

import java.util.Locale;
import java.util.Objects;

public class LinguaFragment extends Fragment {

    /**
     * Spinner labels. Their order must match the positions handled in onItemSelected: 0 for
     * Italian, 1 for English.
     */
    private final String[] language = {"Italiano", "Inglese"};
    /**
     * Language code copied from R.string.it or R.string.en when an item is selected, then read by
     * the button handler.
     */
    private String lang_chosen = null;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.lingua_fragment, container, false);
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Spinner spinner = view.findViewById(R.id.language_spinner);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_spinner_item, language);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        // The code comes from a resource, not a literal, yet the click handler
                        // compares it against the literals "it" and "en". If the resource values
                        // differ, no toast is shown.
                        lang_chosen = getResources().getString(R.string.it);
                        break;
                    case 1:
                        lang_chosen = getResources().getString(R.string.en);
                        break;
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        Button change_lang_button = view.findViewById(R.id.change_language);
        change_lang_button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                setLanguage(lang_chosen);
                // By this point setLanguage has already updated the resources, so the toast text
                // uses the newly chosen language.
                if (lang_chosen.equals("it")) {
                    Toast.makeText(getContext(), getResources().getString(R.string.lingua_selezionata) + " : " +
                            getResources().getString(R.string.Italiano), Toast.LENGTH_SHORT).show();
                } else if (lang_chosen.equals("en")) {
                    Toast.makeText(getContext(), getResources().getString(R.string.lingua_selezionata) + " : " +
                            getResources().getString(R.string.Inglese), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void setLanguage(String lang) {

        Locale locale = new Locale(lang);
        Locale.setDefault(locale);

        // A fresh Configuration carries only the new locale. updateConfiguration applies it to
        // this context's resources, keeping the current display metrics.
        Configuration configuration = new Configuration();
        configuration.locale = locale;
        requireContext().getResources().updateConfiguration(configuration, requireContext().getResources().getDisplayMetrics());

        refresh();
    }

    /**
     * Restarts the activity with its own launch intent. FLAG_ACTIVITY_NO_ANIMATION and
     * overridePendingTransition(0, 0) hide the transition, so the swap looks like an in-place
     * reload that inflates views with the new locale's strings.
     */
    private void refresh() {
        Intent intent = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            intent = requireActivity().getIntent();
            requireActivity().overridePendingTransition(0, 0);
            Objects.requireNonNull(intent).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            requireActivity().finish();
        }
        requireActivity().overridePendingTransition(0, 0);
        startActivity(intent);
    }
}
