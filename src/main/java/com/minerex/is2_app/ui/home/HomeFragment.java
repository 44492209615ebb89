package com.minerex.is2_app.ui.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CalendarView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.minerex.is2_app.R;
import com.minerex.is2_app.global.Global;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;

/***
 *
 * Questa classe rappresenta la prima scheda visualizzabile dall'utente. Al suo interno contiene
 * due campi per mostrare gli eventi della giornata e gli eventi di domani, e un calendario
 * per visualizzare gli eventi del giorno selezionato.
 */
public class HomeFragment extends Fragment {


    /**
     * Builds the home view. Today's and tomorrow's events come from Global, and the calendar shows
     * the stored events of a chosen day.
     */
    @Nullable
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        View v = inflater.inflate(R.layout.home_fragment, container, false);

        TextView event_day = v.findViewById(R.id.event_day);
        TextView event_tomorrow = v.findViewById(R.id.event_tomorrow);
        TextView event_day_select = v.findViewById(R.id.event_day_select);
        TextView date_day_select = v.findViewById(R.id.textViewFuture);
        CalendarView calendar = v.findViewById(R.id.calendarView);

        // The application context must be Global, or this cast fails.
        Global globalApp = (Global)getContext().getApplicationContext();
        // Weeks start on Monday whatever the device locale.
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        // Any exception while reading today's or tomorrow's events only shows a toast, and the two
        // fields keep their layout text.
        try {
            // eventi del giorno
            if (globalApp.getToday_event() != null){
                event_day.setText(globalApp.getToday_event());
            } else{
                event_day.setText(getString(R.string.no_events));
            }
            // eventi del giorno seguente
            if (globalApp.getTomorrow_event() != null){
                event_tomorrow.setText(globalApp.getTomorrow_event());
            }else{
                event_tomorrow.setText(getString(R.string.no_events_tomorrow));
            }

        }catch (Exception e){
            Toast.makeText(getContext(), getString(R.string.errore_calendario), Toast.LENGTH_LONG).show();
        }

        // inserisco un listener per vedere se è stato modificato il calendario con al
        // di sotto la data
        calendar.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(@NonNull CalendarView view, int selectedYear, int selectedMonth, int selectedDay) {
                // in caso di modifica salvo la data di "today" che poi dovrò andare a confrontare con quella
                // che ho selezionato
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
                // Both strings use dd/MM/yyyy, so equals compares like with like. The selected
                // date is zero-padded to two digits for day and month. selectedMonth is
                // zero-based, so index 8 gives "09" and index 9 gives "10". The result must match
                // the keys of getEvents().
                String today = sdf.format(new Date());
                // mi salvo la data selezionata come stringa per la possibile visualizzazione degli eventi
                String currentDateString = ((selectedDay < 10) ? String.format("%02d", selectedDay) : String.valueOf(selectedDay))+"/"+((selectedMonth < 9) ? String.format("%02d", selectedMonth + 1): String.valueOf(selectedMonth + 1))+"/"+selectedYear;
                // se non ci sono eventi per la data selezionata, o se la data è oggi, nascondo i campi
                if(globalApp.getEvents() == null || !globalApp.getEvents().has(currentDateString) || today.equals(currentDateString)){
                    // Today is hidden here because today's events are already shown in the
                    // event_day field.
                    date_day_select.setVisibility(View.GONE);
                    event_day_select.setVisibility(View.GONE);
                } else{
                    date_day_select.setVisibility(View.VISIBLE);
                    event_day_select.setVisibility(View.VISIBLE);
                    event_day_select.setText(currentDateString);

                    try {
                        String selectedDayEvent = (String) globalApp.getEvents().get(currentDateString);
                        date_day_select.setText(currentDateString);
                        event_day_select.setText(selectedDayEvent);
                    } catch (JSONException e) {
                        // A missing or unreadable entry hides both fields as if the day had no
                        // events.
                        date_day_select.setVisibility(View.GONE);
                        event_day_select.setVisibility(View.GONE);
                    }
                }
            }
        });
        return v;
    }

}
