/*
 * Shows the school's contact details and makes each phone, fax and email entry tappable.
 * onCreateView inflates the layout and stores the five TextViews in fields. onViewCreated runs
 * after it and attaches the listeners, so the fields are set before they are used. Each listener
 * reads a number or address from string resources and hands it to the host MainActivity's
 * callPhoneIntent or callEmailIntent.
 */
package com.minerex.is2_app.ui.scuola;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.minerex.is2_app.MainActivity;
import com.minerex.is2_app.R;

public class Scuola_Info extends Fragment {
    /**
     * Null until onCreateView assigns them, so they must not be touched before the view exists.
     */
    private TextView telefono_scuola,telefono_direzione,fax_scuola,email_scuola,pec_scuola;
    public interface OnFragmentInteractionListener {
    }
    public Scuola_Info() {
        // Required empty public constructor
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        //inizializza view
        View root= inflater.inflate(R.layout.scuola_info, container, false);
        telefono_scuola=root.findViewById(R.id.telefono_scuola);
        telefono_direzione=root.findViewById(R.id.numero_tel_direzione);
        fax_scuola=root.findViewById(R.id.numero_fax_direzione);
        email_scuola=root.findViewById(R.id.scuola_email);
        pec_scuola=root.findViewById(R.id.scuola_pec);
        return root;
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState){
        telefono_scuola.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity)requireActivity()).callPhoneIntent("tel:",getString(R.string.telefono_scuola));
            }
        });
        telefono_direzione.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity)requireActivity()).callPhoneIntent("tel:",getString(R.string.numero_tel_direzione));
            }
        });
        fax_scuola.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity)requireActivity()).callPhoneIntent("tel:",getString(R.string.numero_fax_direzione));
            }
        });
        email_scuola.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity)requireActivity()).callEmailIntent(getString(R.string.email_scuola));
            }
        });
        pec_scuola.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity)requireActivity()).callEmailIntent(getString(R.string.pec_scuola));
            }
        });
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }
    @Override
    public void onDetach() {
        super.onDetach();
    }

}
