/*
 * Rotation and filtering run in AsyncTasks that share the progressDialog field. Rotation replaces
 * pickedBitmap and saves it to a new file, while a filter only changes what the cropper displays.
 * In mode 0, confirming opens the post dialog, which collects a description, tagged graphs from
 * graflarimDialog and the comment setting; btnKaydet then crops, saves and starts
 * SinglePhotoUploadTask. Other modes crop, save and start ProfilePhotoUploadTask straight away.
 * The static tag lists are recreated in initViews and whenever tagging starts; this file only
 * reads them.
 */
package izm.yazilim.paragraf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.task.GraphsLoadTask;
import app.task.ProfilePhotoUploadTask;
import app.task.SinglePhotoUploadTask;

import com.fenchtose.nocropper.CropperView;

import app.dialogs.NoConnectionDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Preview screen that rotates, filters and crops SplashScreen.pickedBitmap and then uploads it. The
 * "hangi" extra picks the mode: 0 finishes a post with description and tags; any other value
 * uploads a profile photo.
 */
public class Onizleme extends AppCompatActivity implements View.OnClickListener,FiltersListFragment.FilterSelectListener {
    TextView btnIptal,btnOnayla,btnSola,btnSaga,txtGraflar,kCommentAyari,btnGeri,tbEtiket,btnKaydet;
    ImageView imgGonderi;
    CropperView cropper;
    EditText editAciklama;
    /**
     * rotation is set to -90 or 90 just before each RotateImageTask starts and is read in its
     * doInBackground. commentAyari alternates between 0 and 1 and is passed to
     * SinglePhotoUploadTask.
     */
    int rotation=0,commentAyari=0;

    Dialog gonderiDialog,grafDialog;
    private View gonderiView,grafView;


    String sonAciklama,sonGraflar;
    String gonderiAciklamasi;
    ViewPager viewPager;
    /**
     * Raw list whose entries' toString values are joined into the tag string sent with a post;
     * secilenGraflarAd holds the matching names.
     */
    public static ArrayList secilenGraflar;
    public static ArrayList<String> secilenGraflarAd;
    public static int selectedCount;

    FiltersListFragment filtersFragment;

    /**
     * Mutable copy of pickedBitmap that the current filter is applied to.
     */
    Bitmap filteredBitmap;
    com.zomato.photofilters.imageprocessors.Filter myFilter;
    /**
     * Each task creates a new dialog here in onPreExecute and dismisses the stored one in
     * onPostExecute.
     */
    ProgressDialog progressDialog;
    // "hangi" extra: 0 -> gönderi paylaşımı, diğer değerler -> galeri fotoğrafı
    int gelenDeger = 0;

    /**
     * A missing "hangi" extra gives mode 0. The tag lists start empty, so a post sent without
     * tagging carries an empty tag string.
     */
    private void initViews(){
        SplashScreen.applyWindowStyle(this);
        sonAciklama="";
        gelenDeger=getIntent().getIntExtra("hangi",0);
        btnIptal = (TextView) findViewById(R.id.btnIptal);
        btnOnayla = (TextView) findViewById(R.id.btnOnayla);
        btnSola = (TextView) findViewById(R.id.btnSola);
        btnSaga = (TextView) findViewById(R.id.btnSaga);
        RelativeLayout LayoutOnizleme = (RelativeLayout)findViewById(R.id.layoutOnizleme);
        cropper = (CropperView)findViewById(R.id.imgCropper);
        viewPager = (ViewPager) findViewById(R.id.viewpager);

        btnOnayla.setTypeface(SplashScreen.faSolidFont);
        btnIptal.setTypeface(SplashScreen.faSolidFont);
        btnSola.setTypeface(SplashScreen.faSolidFont);
        btnSaga.setTypeface(SplashScreen.faSolidFont);

        // Every edit on this screen rewrites SplashScreen.pickedBitmap and then reloads it into the
        // cropper.
        cropper.setImageBitmap(SplashScreen.pickedBitmap);

        btnIptal.setOnClickListener(this);
        btnOnayla.setOnClickListener(this);
        btnSola.setOnClickListener(this);
        btnSaga.setOnClickListener(this);



        secilenGraflar = new ArrayList();
        secilenGraflarAd = new ArrayList<>();
    }

    /**
     * SplashScreen.pickedBitmap'i yeni bir dosyaya kaydeder ve yüklemeyi başlatır.
     * @param bm -> Kontrol edilecek bitmap, null ise hiçbir şey yapılmaz
     */
    private void bitmapKaydet(Bitmap bm){
        if (bm != null){
            Log.d("Cropper","crop1 bitmap: "+bm.getWidth()+", "+bm.getHeight());
            try {
                // SplashScreen.memberId is appended to the date pattern, so its letters are
                // read as pattern letters. If the pattern is rejected, the catch below leaves
                // imagePath at its previous path.
                String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss"+SplashScreen.memberId, Locale.getDefault()).format(new Date());
                String imageFileName = SplashScreen.imageFolder + File.separator ;
                File storageDir = new File(imageFileName);
                File imageFile = new File(storageDir,"IMG_"+timeStamp + ".jpg");
                SplashScreen.imagePath = imageFile.getPath();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                FileOutputStream fout = new FileOutputStream(new File(SplashScreen.imagePath));
                // This writes SplashScreen.pickedBitmap, not bm; both callers set the two to the
                // same bitmap first. PNG is lossless, so the quality value of 100 has no effect,
                // and the file name still ends in .jpg.
                SplashScreen.pickedBitmap.compress(Bitmap.CompressFormat.PNG, 100, fout);
                fout.flush();
                fout.close();
                // The upload starts only after the stream is closed. An IOException skips the
                // upload and shows a failure toast.
                uploadPhoto();
            } catch (IOException i) {
                i.printStackTrace();
                Toast.makeText(this,getResources().getString(R.string.txtIslemBasarisiz),Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Runs after the image file is written. In mode 0 it is reached only through btnKaydet in the
     * post dialog, so gonderiDialog exists on that path.
     */
    private void uploadPhoto(){
        try{
            if(gelenDeger == 0){
                StringBuilder str = new StringBuilder();
                // Each tag value is followed by "_", so values 5 and 9 give "5_9_", and no tags
                // give "".
                if(secilenGraflar.size() > 0){
                    for(int i=0;i<secilenGraflar.size(); i++){
                        str.append(secilenGraflar.get(i).toString()).append("_");
                    }
                }
                // Connectivity is checked at upload time and stored in SplashScreen's static
                // fields. When offline, a toast appears and the post dialog stays open for another
                // try.
                SplashScreen.connectivityManager = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
                SplashScreen.networkInfo = SplashScreen.connectivityManager.getActiveNetworkInfo();
                SplashScreen.isConnected = SplashScreen.networkInfo != null && SplashScreen.networkInfo.isConnectedOrConnecting();
                if (SplashScreen.isConnected) {
                    // The post dialog is dismissed only after the upload task has been started.
                    new SinglePhotoUploadTask(this, gonderiAciklamasi, str.toString(), commentAyari).execute();
                    gonderiDialog.dismiss();
                }
                else{
                    String mesaj = getResources().getString(R.string.internetyok);
                    Toast.makeText(this, mesaj, Toast.LENGTH_SHORT).show();
                }
            }
            else{
                SplashScreen.connectivityManager = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
                SplashScreen.networkInfo = SplashScreen.connectivityManager.getActiveNetworkInfo();
                SplashScreen.isConnected = SplashScreen.networkInfo != null && SplashScreen.networkInfo.isConnectedOrConnecting();
                if (SplashScreen.isConnected) {
                    new ProfilePhotoUploadTask(this).execute();
                }
                else{
                    String mesaj = getResources().getString(R.string.internetyok);
                    Toast.makeText(this, mesaj, Toast.LENGTH_SHORT).show();
                }
            }
        }
        catch (Exception ex){
            //eventuallly ...boş gecicez
        }

    }

    /**
     * Kırpılan görüntüyü SplashScreen.pickedBitmap'e yazar ve kaydeder
     */
    private void profilOnizleme(){
        com.fenchtose.nocropper.BitmapResult result = cropper.getCroppedBitmap();
        // A null crop result shows the failure toast, and nothing is saved or uploaded.
        if (result != null){
            SplashScreen.pickedBitmap = result.getBitmap();
            bitmapKaydet(result.getBitmap());
        }
        else
            Toast.makeText(this,getResources().getString(R.string.txtIslemBasarisiz),Toast.LENGTH_SHORT).show();
    }
    /**
     * Same steps as profilOnizleme, but reached from btnOnayla when the mode is not 0.
     */
    private void galeriOnizleme(){
        com.fenchtose.nocropper.BitmapResult result = cropper.getCroppedBitmap();
        if (result != null){
            SplashScreen.pickedBitmap = result.getBitmap();
            bitmapKaydet(result.getBitmap());
        }
        else
            Toast.makeText(this,getResources().getString(R.string.txtIslemBasarisiz),Toast.LENGTH_SHORT).show();
    }

    /**
     * The dialog and its views are created only on the first call and reused afterwards, so the
     * typed description and tag list persist between openings. The preview image and listeners are
     * set on every call, so the preview shows the current pickedBitmap.
     */
    private void getSonlasdir(){

        if (gonderiView == null) {
            gonderiView = View.inflate(this, R.layout.gonderitamamla, null);
            gonderiDialog = new Dialog(this, R.style.MyAlertDialogStyle);
            gonderiDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            gonderiDialog.setContentView(gonderiView);
            gonderiDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);

            btnKaydet = (TextView)gonderiDialog.findViewById(R.id.btnKaydet);
            btnGeri = (TextView)gonderiDialog.findViewById(R.id.btnGeri);
            imgGonderi = (ImageView)gonderiDialog.findViewById(R.id.imgGonderi);
            editAciklama = (EditText)gonderiDialog.findViewById(R.id.editAciklama);
            tbEtiket = (TextView)gonderiDialog.findViewById(R.id.btnGrafEtiketle);
            txtGraflar = (TextView)gonderiDialog.findViewById(R.id.txtGraflar);
            kCommentAyari = (TextView)gonderiDialog.findViewById(R.id.cbYorumAyari);
            TextView txtComment = (TextView)gonderiDialog.findViewById(R.id.txtYorumAyari);

            btnGeri.setTypeface(SplashScreen.faSolidFont);
            kCommentAyari.setTypeface(SplashScreen.faRegularFont);
        }

        imgGonderi.setImageBitmap(SplashScreen.pickedBitmap);
        btnGeri.setOnClickListener(v -> gonderiDialog.dismiss());

        // Starting a tagging pass clears earlier selections and the gathered "@" text first, so
        // mentions do not pile up across passes.
        tbEtiket.setOnClickListener(v -> {
            sonAciklama = "";
            sonGraflar = "";
            selectedCount = 0;
            secilenGraflarAd = new ArrayList<>();
            secilenGraflar = new ArrayList();
            graflarimDialog();
        });

        btnKaydet.setOnClickListener(v -> {
            // Example: text "Hello" with tags a and b gives "Hello @a @b ", and with no tags gives
            // "Hello ".
            gonderiAciklamasi = editAciklama.getText().toString()+" "+sonAciklama;
            try{
                profilOnizleme();
            }
            catch (Exception ex){
                //eventually...boş gecicez
            }

        });

        kCommentAyari.setOnClickListener(v -> {
            // Cycles 0 to 1 to 0; 0 shows the cbBos text and 1 shows cbDolu.
            commentAyari = (commentAyari+1) % 2;
            if(commentAyari == 0){
                kCommentAyari.setText(getResources().getString(R.string.cbBos));
            }
            else
                kCommentAyari.setText(getResources().getString(R.string.cbDolu));
        });

        gonderiDialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.beyaz)));
        gonderiDialog.show();
    }

    /**
     * Builds a new dialog on every call. When offline, NoConnectionDialog appears, no list is
     * loaded, and the empty dialog still opens. When online, GraphsLoadTask receives the list view
     * and the empty-state layout.
     */
    private void graflarimDialog(){
        grafView = View.inflate(this, R.layout.graflarim, null);
        grafDialog = new Dialog(this, R.style.MyAlertDialogStyle);
        grafDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        grafDialog.setContentView(grafView);
        grafDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        TextView btnGeri = (TextView)grafDialog.findViewById(R.id.btnGeri);
        TextView txtTitle = (TextView)grafDialog.findViewById(R.id.txtTitle);
        ListView lvGraflar = (ListView)grafDialog.findViewById(R.id.lvGraflarim);
        TextView txtBos = (TextView)grafDialog.findViewById(R.id.txtBos);
        ImageView imgBos = (ImageView)grafDialog.findViewById(R.id.imgBos);
        RelativeLayout bosLayout = (RelativeLayout) grafDialog.findViewById(R.id.rLBos);
        btnGeri.setTypeface(SplashScreen.faSolidFont);

        btnGeri.setOnClickListener(v -> {
            // Example: selected names "a" and "b" append "@a @b " to sonAciklama and "a\nb\n" to
            // sonGraflar.
            if(secilenGraflarAd.size() > 0){
                for(int i=0; i<secilenGraflarAd.size(); i++){
                    sonAciklama += "@"+secilenGraflarAd.get(i)+ " ";
                    sonGraflar += secilenGraflarAd.get(i)+"\n";
                }
            }
            txtGraflar.setText(sonGraflar);
            grafDialog.dismiss();
        });
        SplashScreen.connectivityManager = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
        SplashScreen.networkInfo = SplashScreen.connectivityManager.getActiveNetworkInfo();
        SplashScreen.isConnected = SplashScreen.networkInfo != null && SplashScreen.networkInfo.isConnectedOrConnecting();
        if (!SplashScreen.isConnected){
            new NoConnectionDialog(this).show();
        }
        else
        {

            new GraphsLoadTask(this,lvGraflar,bosLayout).execute();
        }
        grafDialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.beyaz)));
        grafDialog.show();
    }

    private void setupViewPager(ViewPager viewPager){
        // The pager holds a single filters tab, whose fragment reports choices back through
        // onFilterSelected.
        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager());
        filtersFragment = new FiltersListFragment();
        filtersFragment.setFilterListener(this);

        adapter.addFragment(filtersFragment, getString(R.string.tab_filters));
        viewPager.setAdapter(adapter);
    }

    @Override
    public void onFilterSelected(com.zomato.photofilters.imageprocessors.Filter filter) {
        // The filter is stored for ApplyFilterTask, which reads it in onPostExecute.
        myFilter = filter;
        new ApplyFilterTask().execute();
    }


    @Override
    public void onBackPressed() {
        // Mode 0 returns to Akis2 and other modes to Galeri, each brought forward with CLEAR_TOP;
        // this activity does not finish itself.
        Intent backIntent;
        if(gelenDeger == 0)
            backIntent = new Intent(getApplicationContext(), Akis2.class);
        else
            backIntent = new Intent(getApplicationContext(), Galeri.class);
        backIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        backIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(backIntent);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.btnSola:
                // Matrix.setRotate turns positive angles clockwise on screen, so -90 rotates left
                // and 90 rotates right.
                rotation = -90;
                new RotateImageTask().execute();
                break;

            case R.id.btnSaga:
                rotation = 90;
                new RotateImageTask().execute();
                break;

            case R.id.btnIptal:
                onBackPressed();
                break;

            case R.id.btnOnayla:
                // Mode 0 opens the post dialog, and the upload happens later from btnKaydet; other
                // modes crop and upload at once.
                if (gelenDeger == 0)
                    getSonlasdir();
                else{
                    galeriOnizleme();
                }

                break;

            default:
                break;

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.onizleme);
        // initViews reads SplashScreen's static fonts and pickedBitmap, so without them the user
        // is sent back to SplashScreen.
        if (SplashScreen.montserratFont == null) {
            Intent intent = new Intent(getApplicationContext(), SplashScreen.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            initViews();
            setupViewPager(viewPager);
        }
    }

    /**
     * Each run turns the current pickedBitmap, so repeated presses accumulate: two rights give 180
     * degrees.
     */
    private class RotateImageTask extends AsyncTask<String,Void,String>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = new ProgressDialog(Onizleme.this);
            progressDialog.setMessage("Döndürülüyor...");
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {

            final int w = SplashScreen.pickedBitmap.getWidth();
            final int h = SplashScreen.pickedBitmap.getHeight();
            Matrix m = new Matrix();
            m.setRotate(rotation);
            // A quarter turn swaps the dimensions, so an 800x600 bitmap becomes 600x800.
            // pickedBitmap is replaced here on the background thread, and the cropper is reloaded
            // on the UI thread in onPostExecute.
            SplashScreen.pickedBitmap = Bitmap.createBitmap(SplashScreen.pickedBitmap, 0, 0, w, h, m, true);

            try {
                String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss"+SplashScreen.memberId, Locale.getDefault()).format(new Date());
                String imageFileName = SplashScreen.imageFolder + File.separator ;
                File storageDir = new File(imageFileName);
                File imageFile = new File(storageDir,"IMG_"+timeStamp + ".jpg");
                // Every rotation writes a new file and moves imagePath to point at it.
                SplashScreen.imagePath = imageFile.getPath();
                FileOutputStream f = new FileOutputStream(imageFile);
                SplashScreen.pickedBitmap.compress(Bitmap.CompressFormat.PNG, 100, f);
                f.flush();
                f.close();
            } catch (Exception e) {
                e.printStackTrace();
            }


            // Returned even when saving fails, so the rotated image is still shown.
            return "Basarili";
        }

        @Override
        protected void onPostExecute(String s) {
            if (progressDialog != null)
                progressDialog.dismiss();
            // doInBackground returns only "Basarili", so the cropper always reloads here.
            if(s.equals("Basarili")){
                cropper.setImageBitmap(SplashScreen.pickedBitmap);
            }
        }
    }

    /**
     * Position i returns the i-th added fragment, and the count equals the number of fragments
     * added.
     */
    class FragmentAdapter extends FragmentPagerAdapter {

        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> fragmentTitles = new ArrayList<>();

        public FragmentAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            fragmentTitles.add(title);
        }
    }

    /**
     * Only the copy is made in the background; the filter itself runs on the UI thread in
     * onPostExecute.
     */
    private class ApplyFilterTask extends AsyncTask<String,Void,String>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = new ProgressDialog(Onizleme.this);
            progressDialog.setMessage("Döndürülüyor...");
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            // The filter runs on a mutable ARGB_8888 copy. pickedBitmap is not overwritten, so each
            // new filter starts from the unfiltered image, and only the cropper shows the filtered
            // result.
            filteredBitmap = SplashScreen.pickedBitmap.copy(Bitmap.Config.ARGB_8888, true);
            return "Basarili";
        }

        @Override
        protected void onPostExecute(String s) {
            if (progressDialog!=null)
                progressDialog.dismiss();
            if(s.equals("Basarili")){

                // processFilter receives the fresh copy, so pickedBitmap keeps the unfiltered
                // pixels.
                cropper.setImageBitmap(myFilter.processFilter(filteredBitmap));
            }
        }
    }

}
