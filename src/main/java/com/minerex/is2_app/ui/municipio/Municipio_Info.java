/*
 * Shows the municipal office screen. When the view is built, each office's icon is tinted
 * colorPrimary or colorRed by checking the current local weekday and hour against fixed opening
 * windows. Four contact texts are wired to MainActivity's dial and mail helpers. onCreateView must
 * run before onViewCreated, because it fills the fields the click listeners use.
 */
package com.minerex.is2_app.ui.municipio;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.minerex.is2_app.MainActivity;
import com.minerex.is2_app.R;

import java.util.Calendar;
import java.util.Date;

public class Municipio_Info extends Fragment {

    /**
     * Looked up in onCreateView and kept as fields so that onViewCreated can attach their click
     * listeners.
     */
    private TextView servizi_demo_tel, servizi_demo_fax, servizi_demo_email, servizi_demo_pec;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.municipio_info, container, false);
        servizi_demo_tel = root.findViewById(R.id.servizi_demo_tel);
        servizi_demo_fax = root.findViewById(R.id.servizi_demo_fax);
        servizi_demo_email = root.findViewById(R.id.servizi_demo_email);
        servizi_demo_pec = root.findViewById(R.id.servizi_demo_pec);

        ImageView openClosed = root.findViewById(R.id.openclosed);
        ImageView openClosedSindaco = root.findViewById(R.id.openclosed_sindaco);
        ImageView openClosedRagioneria = root.findViewById(R.id.openclosed_ragioneria);
        ImageView openClosedSegretario = root.findViewById(R.id.openclosed_segretario);
        ImageView openClosedUfficioTecnico = root.findViewById(R.id.openclosed_ufficio_tecnico);
        ImageView openClosedUfficioServiziSociali = root.findViewById(R.id.openclosed_ufficio_servizi_sociali);

        // The time is read once, when the view is built, so the icons do not change while the
        // screen stays open. getDay() gives the local weekday (0 is Sunday, 6 is Saturday), and
        // HOUR_OF_DAY gives 0 to 23.
        Date currentTime = Calendar.getInstance().getTime();
        Calendar cal = Calendar.getInstance();
        cal.setTime(currentTime);
        // Only whole hours are compared, so a window such as 9 to 12 covers 9:00 to 11:59. For
        // example, 11:45 gives hour 11, which is open, while 12:00 gives hour 12, which is closed.
        int hourOfDay = cal.get(Calendar.HOUR_OF_DAY);

        // Municipio
        if((currentTime.getDay() == 0) | !((hourOfDay >= 9) & (hourOfDay < 12))){
            // Reached on Sunday or outside 9 to 11.
            // Unlike the offices below, the true branch here means closed.
            openClosed.setColorFilter(requireContext().getResources().getColor(R.color.colorRed));
        }else{
            // colorPrimary marks the office as open, here and in every block below.
            openClosed.setColorFilter(requireContext().getResources().getColor(R.color.colorPrimary));
        }

        // Sindaco
        if(((((currentTime.getDay() == 1) | (currentTime.getDay() == 3)) & ((hourOfDay >= 17) & (hourOfDay < 19)))| //Lunedi e mercoledi
           (((currentTime.getDay() == 5) | (currentTime.getDay() == 6)) & ((hourOfDay >= 9) & (hourOfDay < 12))))) //Venerdi e sabato
        {
            // Monday or Wednesday from 17:00 to 18:59, or Friday or Saturday from 9:00 to 11:59.
            // For example, Wednesday at 18:30 has day 3 and hour 18, so the first half is true and
            // the icon is marked open.
            openClosedSindaco.setColorFilter(requireContext().getResources().getColor(R.color.colorPrimary));
        }else{
            openClosedSindaco.setColorFilter(requireContext().getResources().getColor(R.color.colorRed));
        }

        // Ragioneria
        if(((((currentTime.getDay() == 1) | (currentTime.getDay() == 3)) & ((hourOfDay >= 16) & (hourOfDay < 19))))) //Lunedi e mercoledi
        {
            // Open only on Monday or Wednesday, with hour 16, 17 or 18.
            openClosedRagioneria.setColorFilter(requireContext().getResources().getColor(R.color.colorPrimary));
        }else{
            openClosedRagioneria.setColorFilter(requireContext().getResources().getColor(R.color.colorRed));
        }

        // Segretario
        if(((((currentTime.getDay() == 5) | (currentTime.getDay() == 6)) & ((hourOfDay >= 9) & (hourOfDay < 12))))) //Venerdi e sabato
        {
            // Same days and hours as the mayor's second window, Friday or Saturday from 9 to 11.
            openClosedSegretario.setColorFilter(requireContext().getResources().getColor(R.color.colorPrimary));
        }else{
            openClosedSegretario.setColorFilter(requireContext().getResources().getColor(R.color.colorRed));
        }

        // Ufficio Tecnico
        if(((((currentTime.getDay() == 2) | (currentTime.getDay() == 4)| (currentTime.getDay() == 6)) & ((hourOfDay >= 9) & (hourOfDay < 12))))) //Martedi, Giovedi e Sabato
        {
            // Tuesday, Thursday or Saturday with hour 9, 10 or 11; any other day, such as Monday
            // at 10, is marked closed.
            openClosedUfficioTecnico.setColorFilter(requireContext().getResources().getColor(R.color.colorPrimary));
        }else{
            openClosedUfficioTecnico.setColorFilter(requireContext().getResources().getColor(R.color.colorRed));
        }

        // Ufficio Servizi Sociali
        if(((((currentTime.getDay() == 5)) & ((hourOfDay >= 9) & (hourOfDay < 12))))) //Venerdi
        {
            // Open only on Friday (day 5) with hour 9 to 11.
            openClosedUfficioServiziSociali.setColorFilter(requireContext().getResources().getColor(R.color.colorPrimary));
        }else{
            openClosedUfficioServiziSociali.setColorFilter(requireContext().getResources().getColor(R.color.colorRed));
        }

        return root;
    }

    public void onViewCreated(View view, Bundle savedInstanceState){
        // The cast requires the host activity to be MainActivity, or a ClassCastException is
        // thrown at click time. The number is taken from string resources and passed with the
        // "tel:" scheme.
        servizi_demo_tel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity)requireActivity()).callPhoneIntent("tel:",getString(R.string.servizi_demografici_tel));
            }
        });

        // The fax number is sent through the same phone intent as the telephone number, also with
        // "tel:".
        servizi_demo_fax.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity)requireActivity()).callPhoneIntent("tel:",getString(R.string.servizi_demografici_fax));
            }
        });

        // The email address and the PEC address both go through callEmailIntent, each with its own
        // string resource.
        servizi_demo_email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity)requireActivity()).callEmailIntent(getString(R.string.servizi_demografici_email));
            }
        });

        servizi_demo_pec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity)requireActivity()).callEmailIntent(getString(R.string.servizi_demografici_pec));
            }
        });
    }

    public void onAttach(Context context) {
        super.onAttach(context);
    }
    @Override
    public void onDetach() {
        super.onDetach();
    }
}
