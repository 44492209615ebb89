/*
 * Hosts the app's toolbar and navigation drawer, then fills six data lists before onCreate
 * returns. Each list comes from a background task picked by whether a named file in the app's
 * files directory has content: a CSV-reading task when it does, a separate first-load task when it
 * is empty or absent. Each loader waits on its task with get(), stores the result in its own field
 * and hands it to the Application object cast to Global, which is where other screens can read it.
 * The video loader also starts a Video_Update task without waiting for it. The remaining methods
 * launch outside activities through intents (dialer, email chooser, social pages, web links),
 * showing a toast when an app is missing, and the list-selection callbacks have empty bodies.
 */
package com.minerex.is2_app;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import com.google.android.material.navigation.NavigationView;
import com.minerex.is2_app.entity.Municipio_albo;
import com.minerex.is2_app.entity.Parrocchia_news;
import com.minerex.is2_app.entity.Parrocchia_omelie;
import com.minerex.is2_app.entity.Scuola_albo;
import com.minerex.is2_app.entity.Scuola_avvisi;
import com.minerex.is2_app.entity.Video_list;
import com.minerex.is2_app.global.Global;
import com.minerex.is2_app.tasks.Municipio_Albo_first;
import com.minerex.is2_app.tasks.Municipio_Albo_readCSV;
import com.minerex.is2_app.tasks.Parrocchia_News_first;
import com.minerex.is2_app.tasks.Parrocchia_News_readCSV;
import com.minerex.is2_app.tasks.Parrocchia_Omelie_first;
import com.minerex.is2_app.tasks.Parrocchia_Omelie_readCSV;
import com.minerex.is2_app.tasks.Scuola_Albo_first;
import com.minerex.is2_app.tasks.Scuola_Albo_readCSV;
import com.minerex.is2_app.tasks.Scuola_Avvisi_first;
import com.minerex.is2_app.tasks.Scuola_Avvisi_readCSV;
import com.minerex.is2_app.tasks.Video_Update;
import com.minerex.is2_app.tasks.Video_first;
import com.minerex.is2_app.tasks.Video_readCSV;
import com.minerex.is2_app.ui.multimedia.Video;
import com.minerex.is2_app.ui.municipio.Municipio_Albo;
import com.minerex.is2_app.ui.parrocchia.Parrocchia_Liturgia;
import com.minerex.is2_app.ui.parrocchia.Parrocchia_News;
import com.minerex.is2_app.ui.parrocchia.Parrocchia_Omelie;
import com.minerex.is2_app.ui.scuola.Scuola_Albo;
import com.minerex.is2_app.ui.scuola.Scuola_Avvisi;
import com.minerex.is2_app.ui.scuola.Scuola_Info;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class MainActivity extends AppCompatActivity implements Municipio_Albo.OnListFragmentInteractionListener, Scuola_Info.OnFragmentInteractionListener,
                                                               Scuola_Albo.OnListFragmentInteractionListener, Scuola_Avvisi.OnListFragmentInteractionListener,
                                                               Parrocchia_News.OnListFragmentInteractionListener, Parrocchia_Liturgia.OnListFragmentInteractionListener,
                                                               Parrocchia_Omelie.OnListFragmentInteractionListener, Video.OnListFragmentInteractionListener  {

    /**
     * Built in onCreate and read again in onSupportNavigateUp, so up navigation depends on
     * onCreate having run first.
     */
    private AppBarConfiguration mAppBarConfiguration;

    /**
     * Each list starts empty and is passed to its task as input; the field is then replaced by
     * whatever list the task returns.
     */
    private List<Municipio_albo> municipio_albo_list = new ArrayList<>();
    private List<Parrocchia_news> parrocchia_news_list = new ArrayList<>();
    private List<Parrocchia_omelie> parrocchia_omelie_list = new ArrayList<>();
    private List<Scuola_albo> scuola_albo_list = new ArrayList<>();
    private List<Scuola_avvisi> scuola_avvisi_list = new ArrayList<>();
    private List<Video_list> video_list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);
        // Passing each menu ID as a set of Ids because each
        // menu should be considered as top level destinations.
        mAppBarConfiguration = new AppBarConfiguration.Builder(
                R.id.nav_home, R.id.nav_municipio, R.id.nav_parrocchia, R.id.nav_scuola, R.id.nav_lingua,
                R.id.nav_local, R.id.nav_info, R.id.nav_negozi, R.id.nav_multimedia, R.id.nav_privacy)
                .setDrawerLayout(drawer)
                .build();
        // The same destinations set above decide when the toolbar shows the drawer icon instead of
        // an up arrow.
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        NavigationUI.setupActionBarWithNavController(this, navController, mAppBarConfiguration);
        // Binds the drawer's menu items to navigation, so a tap on an item opens the destination
        // with the matching id.
        NavigationUI.setupWithNavController(navigationView, navController);

        //Legge e riversa nelle liste da file csv
        Municipio_Albo_Reading();
        // The six loaders run one after another on this thread, and each blocks on its task, so
        // the activity finishes creating only after every load has returned or failed.
        Parrocchia_News_Reading();
        Parrocchia_Omelie_Reading();
        Scuola_Albo_Reading();
        Scuola_Avvisi_Reading();
        Video_Reading();
    }

    /**
     * Adds nothing beyond the superclass behaviour.
     */
    protected void onResume() {
        super.onResume();
    }

    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }
    
    /**
     * The body is empty, so no extra work runs when the window attaches.
     */
    @Override
    public void onAttachedToWindow() {
    }


    @Override
    public boolean onSupportNavigateUp() {
        // Lets the navigation controller handle up first; if it reports nothing to go back to, the
        // superclass default decides.
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        return NavigationUI.navigateUp(navController, mAppBarConfiguration)
                || super.onSupportNavigateUp();
    }

    /**
     * File.length() returns 0 both for a missing file and an empty one, so either case takes the
     * first-load branch; a file holding, say, 2 KB of CSV takes the read branch.
     */
    public void Municipio_Albo_Reading() {
        Global global = (Global) getApplication();
        File file = new File(getFilesDir(), global.getMunicipio_albo_file());

        if (file.length() != 0) {
            Municipio_Albo_readCSV task = new Municipio_Albo_readCSV(this);
            try {
                // get() waits for the task's result, and that result replaces the field, not the
                // list passed in.
                municipio_albo_list = task.execute(municipio_albo_list).get();
                global.setLstAlbo(municipio_albo_list);

            } catch (ExecutionException | InterruptedException e) {
                // In this branch a failure skips the Global setter, so Global keeps whatever list
                // it held before.
                e.printStackTrace();
            }
        } else {
            Municipio_Albo_first task = new Municipio_Albo_first(this);
            try {
                municipio_albo_list = task.execute(municipio_albo_list).get();
            } catch (ExecutionException | InterruptedException e) {
                e.printStackTrace();
            }
            // Runs even when the task failed, publishing the field's current value, which is the
            // initial empty list on a first failed load.
            global.setLstAlbo(municipio_albo_list);
        }
    }

    /**
     * Same pattern as Municipio_Albo_Reading, for the file named by getParrocchia_news_file and
     * the setParNews setter.
     */
    public void Parrocchia_News_Reading() {
        Global global = (Global) getApplication();
        File file = new File(getFilesDir(), global.getParrocchia_news_file());

        if (file.length() != 0) {
            Parrocchia_News_readCSV task = new Parrocchia_News_readCSV(this);
            try {
                parrocchia_news_list = task.execute(parrocchia_news_list).get();
               global.setParNews(parrocchia_news_list);

            } catch (ExecutionException | InterruptedException e) {
                e.printStackTrace();
            }
        } else {
            Parrocchia_News_first task = new Parrocchia_News_first(this);
            try {
                parrocchia_news_list = task.execute(parrocchia_news_list).get();
            } catch (ExecutionException | InterruptedException e) {
                e.printStackTrace();
            }
            global.setParNews(parrocchia_news_list);
        }
    }

    /**
     * Unlike the other loaders, both branches call setParOmelie inside the try, so a failed task
     * in either branch leaves Global unchanged.
     */
    public void Parrocchia_Omelie_Reading() {
        Global global = (Global) getApplication();
        File file = new File(getFilesDir(), global.getParrocchia_omelie_file());

        if (file.length() != 0) {
            Parrocchia_Omelie_readCSV task = new Parrocchia_Omelie_readCSV(this);
            try {
                parrocchia_omelie_list = task.execute(parrocchia_omelie_list).get();
                global.setParOmelie(parrocchia_omelie_list);

            } catch (ExecutionException | InterruptedException e) {
                e.printStackTrace();
            }
        } else {
            Parrocchia_Omelie_first task = new Parrocchia_Omelie_first(this);
            try {
                parrocchia_omelie_list = task.execute(parrocchia_omelie_list).get();
                global.setParOmelie(parrocchia_omelie_list);
            } catch (ExecutionException | InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same pattern for the school notice board; the first-load branch also catches
     * IllegalStateException.
     */
    public void Scuola_Albo_Reading() {
        Global global = (Global) getApplication();
        File file = new File(getFilesDir(), global.getScuola_albo_file());

        if (file.length() != 0) {
            Scuola_Albo_readCSV task = new Scuola_Albo_readCSV(this);
            try {
               scuola_albo_list = task.execute(scuola_albo_list).get();
               global.setSchAlbo(scuola_albo_list);

            } catch (ExecutionException | InterruptedException e) {
                e.printStackTrace();
            }
        } else {
            Scuola_Albo_first task = new Scuola_Albo_first(this);
            try {
                 scuola_albo_list = task.execute(scuola_albo_list).get();
            } catch (ExecutionException | InterruptedException |IllegalStateException e) {
                e.printStackTrace();
            }
            global.setSchAlbo(scuola_albo_list);
        }
    }

    /**
     * Same pattern for the school notices, again catching IllegalStateException in the first-load
     * branch.
     */
    public void Scuola_Avvisi_Reading() {
        Global global = (Global) getApplication();
        File file = new File(getFilesDir(), global.getScuola_avvisi_file());

        if (file.length() != 0) {
            Scuola_Avvisi_readCSV task = new Scuola_Avvisi_readCSV(this);
            try {
                scuola_avvisi_list = task.execute(scuola_avvisi_list).get();
                global.setSchAvvisi(scuola_avvisi_list);

            } catch (ExecutionException | InterruptedException e) {
                e.printStackTrace();
            }
        } else {
            Scuola_Avvisi_first task = new Scuola_Avvisi_first(this);
            try {
                scuola_avvisi_list = task.execute(scuola_avvisi_list).get();
            } catch (ExecutionException | InterruptedException | IllegalStateException e) {
                e.printStackTrace();
            }
            global.setSchAvvisi(scuola_avvisi_list);
        }
    }

    /**
     * Same loading pattern, but each branch then starts Video_Update on the loaded list.
     */
    public void Video_Reading() {
        Global global = (Global) getApplication();
        File file = new File(getFilesDir(), global.getVideo_file());

        if (file.length() != 0) {
            Video_readCSV task = new Video_readCSV(this);
            try {
                video_list = task.execute(video_list).get();
                global.setLstVideo(video_list);
                Video_Update update=new Video_Update(this,video_list);
                // execute() without get() starts the update in the background and returns at once,
                // so this method does not wait for it.
                update.execute();

            } catch (ExecutionException | InterruptedException e) {
                e.printStackTrace();
            }
        } else {
            Video_first task = new Video_first(this);
            try {
               video_list = task.execute(video_list).get();
                // Video_Update is started before setLstVideo below, so Global is updated while the
                // update task may already be running.
                Video_Update update=new Video_Update(this,video_list);
                update.execute();
            } catch (ExecutionException | InterruptedException e) {
                e.printStackTrace();
            }
            global.setLstVideo(video_list);
        }
    }




//******************** Metodi per interagire con app esterne tramite  intents  *******************************************
    public void callPhoneIntent(String countryPrefix, String tlf) {
        // The two parts are joined with no separator and parsed as given; for example "+39" and
        // "0123456" become "+390123456".
        String phoneNumber = countryPrefix + tlf;
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call
        // itself.
        Intent dial = new Intent(Intent.ACTION_DIAL, Uri.parse(phoneNumber));
        startActivity(dial);
    }

    public void callEmailIntent(String mail) {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        // The mailto data limits the chooser to apps that handle email addresses; the chooser
        // title comes from chooser_email.
        intent.setData(Uri.parse("mailto:" + mail));
        startActivity(Intent.createChooser(intent, getString(R.string.chooser_email)));
    }

    public void getOpenFacebookIntent(String urlFb) {
        try {
            // getPackageInfo throws when that package is not installed, which sends control to the
            // web fallback.
            getPackageManager().getPackageInfo("com.facebook.katana", 0);
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/" + urlFb)));
        } catch (Exception e) {

            // Catching Exception means a failure of the app-scheme startActivity also lands here
            // and opens the web page instead.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/" + urlFb)));
        }
    }

    /**
     * Same approach as getOpenFacebookIntent, but uses the profile path in the app scheme.
     */
    public void getOpenFacebookProfile(String urlFbprofile) {
        try {
            getPackageManager().getPackageInfo("com.facebook.katana", 0);
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("fb://profile/" + urlFbprofile)));
        } catch (Exception e) {

            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/" + urlFbprofile)));
        }
    }

    public void getOpenMessengerIntent(String urlMsg) {
        // The handle is appended directly after user/, so it must already be in the form the
        // target app expects.
        Uri uri = Uri.parse("fb-messenger://user/" + urlMsg);
        Intent launchFbIntent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(launchFbIntent);
        } catch (ActivityNotFoundException ex) {
            // Shown only when no installed activity accepts this scheme; the message comes from
            // messenger_installed.
            Toast.makeText(this, getString(R.string.messenger_installed), Toast.LENGTH_LONG).show();
        }
    }

    public void getOpenWhatsappIntent(String urlWts) {
        try {
            // The number is appended as the phone query parameter without encoding, so it must
            // contain no characters that need escaping.
            String url = "https://api.whatsapp.com/send?phone=" + urlWts;

            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            startActivity(i);
        } catch (ActivityNotFoundException e) {
            // Reached only when nothing on the device can open the link.
            Toast.makeText(this, R.string.whatsapp_installed, Toast.LENGTH_SHORT).show();
        }
    }

    public void getOpenWebIntent(String uri) {
        try {
            // Uri.parse accepts the string as given, so an unparseable or scheme-less value shows
            // up only as a failed start.
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            startActivity(i);
        } catch (Exception ex) {
            // Any exception from building or starting the intent ends here, with the browser_error
            // message.
            Toast.makeText(this, R.string.browser_error, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * These callbacks satisfy the fragments' listener interfaces; their bodies are empty, so a
     * selected item triggers nothing here.
     */
    @Override
    public void onListFragmentInteraction(Municipio_albo item) {
    }

    @Override
    public void onListFragmentInteraction(Scuola_albo item) {
    }

    @Override
    public void onListFragmentInteraction(Scuola_avvisi item) {
    }

    @Override
    public void onListFragmentInteraction(Parrocchia_omelie item) {
    }

    @Override
    public void onListFragmentInteraction(Video_list item) {
    }
}
