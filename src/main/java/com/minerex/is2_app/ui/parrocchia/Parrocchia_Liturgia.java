/*
 * Shows the parish liturgy. Each time the view is created, a Parrocchia_Liturgia_Update task is
 * started; its result is stored in the Global application object and then rendered as HTML into
 * the Messa text view.
 */
package com.minerex.is2_app.ui.parrocchia;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.minerex.is2_app.R;
import com.minerex.is2_app.global.Global;
import com.minerex.is2_app.tasks.Parrocchia_Liturgia_Update;

public class Parrocchia_Liturgia extends Fragment {
    private TextView messa;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.parrocchia_liturgia, container, false);
        messa = root.findViewById(R.id.Messa);
        return root;
    }

    public void onViewCreated(View view, Bundle savedInstanceState){
        // The application object must be of class Global, or the cast fails; it holds the liturgy
        // text that is shared with the rest of the app.
        final Global globalVariable = (Global) requireActivity().getApplication();
        // The page is fetched off the UI thread and shown when the task ends: the liturgy, or the
        // error text the task returns when the fetch fails.
        Parrocchia_Liturgia_Update task = new Parrocchia_Liturgia_Update(getContext()) {
            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                // The result is stored first and then read back from Global, so the text shown is
                // whatever Global returns.
                globalVariable.setLiturgia(result);
                // Html.fromHtml with a mode flag exists from API 24 (N); older devices use the
                // single-argument form.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                    messa.setText(Html.fromHtml(globalVariable.getLiturgia(), Html.FROM_HTML_MODE_COMPACT));
                } else{
                    messa.setText(Html.fromHtml(globalVariable.getLiturgia()));
                }
            }
        };
        // There is no first-visit flag here, so a new fetch runs every time this view is created.
        task.execute();
    }

    public void onAttach(Context context) {
        super.onAttach(context);
    }
    @Override
    public void onDetach() {
        super.onDetach();
    }

    public interface OnListFragmentInteractionListener {}
}
