/*
 * Shows and edits the user's personal profile: first and last name, gender, marital status,
 * children, birth date, birthplace, residence and favourite team. onCreate builds the views, fills
 * the static team and city arrays, and starts ProfileLoadTask when a network is reported.
 * populateFields then fills the form from ProfileLoadTask.profiles.get(0), the one profile object
 * that every selection handler also writes into. Tapping a check-mark label redraws its group and
 * updates that shared profile at the same moment. The save button copies the typed names into the
 * profile before handing off to SaveProfileTask, and both network paths show NoConnectionDialog
 * instead when offline.
 */
package izm.yazilim.paragraf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.dialogs.BirthDateDialog;
import app.dialogs.CityPickerDialog;
import app.dialogs.NoConnectionDialog;
import app.dialogs.TeamPickerDialog;
import app.model.LayoutStyle;
import app.task.ProfileLoadTask;
import app.task.SaveProfileTask;

/**
 * The activity is its own click listener for every tappable view, so all taps meet in onClick and
 * are told apart by view id. When the SplashScreen fonts are not set, no views are built and
 * SplashScreen is started instead.
 */
public class KisiselBilgilerim extends AppCompatActivity implements View.OnClickListener {


    /**
     * Profiles store positions in these arrays, not names: residence and birthplace index cityNames, and
     * team indexes teamNames. Inserting, removing or reordering an entry changes what every
     * saved profile shows. They are static, so the last onCreate to run fills them for every
     * reader.
     */
    public static String[] teamNames, cityNames;

    /**
     * The only free-text inputs. Their contents reach the profile object only in submitProfile,
     * not on each keystroke, so typed names exist only in these views until a save starts.
     */
    private EditText firstNameEdit, lastNameEdit;
    /**
     * The residence, birthplace, birth date and team labels show the chosen value as text and open
     * a dialog when tapped. engagedLabel belongs to the marital group.
     */
    private TextView engagedLabel, residenceLabel, birthDateLabel, birthPlaceLabel, favoriteTeamLabel;
    /**
     * maleLabel and femaleLabel act as check marks that show either the cbBos or the cbDolu
     * string. backButton is a TextView routed through onClick to onBackPressed.
     */
    private TextView maleLabel, femaleLabel, backButton;
    /**
     * Each marital label stands for one code passed to updateMaritalSelection: singleLabel 1,
     * engagedLabel 2, marriedLabel 3, divorcedLabel 4, widowedLabel 5. Code 0 shows all of them
     * empty.
     */
    private TextView marriedLabel, singleLabel, widowedLabel, divorcedLabel;
    /**
     * childLabelN stands for children code N+1, so childLabel0 is code 1 and childLabel6 is code
     * 7. Code 0 leaves all seven empty.
     */
    private TextView childLabel0, childLabel1, childLabel2, childLabel3, childLabel4, childLabel5, childLabel6;
    /**
     * Disabled by onClick as soon as a save is requested. Within this class it is re-enabled only
     * on the offline path of submitProfile, and it is also handed to SaveProfileTask.
     */
    private Button saveButton;
    /**
     * An instance field, so it starts false for every new activity instance. Each new screen
     * therefore takes the names from the loaded profile once and then leaves the edit boxes alone.
     */
    private boolean namesFilled;

    @Override
    protected void onCreate(Bundle savedBundle) {
        super.onCreate(savedBundle);
        setContentView(R.layout.kisiselbilgilerim);

        // initViews applies SplashScreen's static typefaces to the labels. When montserratFont is
        // null, the form is not built; SplashScreen is opened in a cleared task instead.
        if (SplashScreen.montserratFont == null) {
            Intent i = new Intent(getApplicationContext(), SplashScreen.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        } else {
            // The order matters. The views must exist before any result fills them, and both name
            // arrays must be filled before populateFields indexes into them with the loaded
            // positions.
            initViews();
            initLists();
            loadProfile();
        }
    }


    /**
     * Looks up every view, gives the check-mark labels their typeface and registers this activity
     * as the click listener. Any view that is missing from onClick's switch does nothing when
     * tapped.
     */
    private void initViews() {
        SplashScreen.applyWindowStyle(this);

        final TextView titleView = (TextView) findViewById(R.id.txtTitle);
        final TextView descView = (TextView) findViewById(R.id.txtBilgi);

        backButton = (TextView) findViewById(R.id.btnGeri);
        maleLabel = (TextView) findViewById(R.id.txtBay);
        femaleLabel = (TextView) findViewById(R.id.txtBayan);
        birthDateLabel = (TextView) findViewById(R.id.txtDogumTarihi);
        birthPlaceLabel = (TextView) findViewById(R.id.txtDogumYeri);
        marriedLabel = (TextView) findViewById(R.id.txtEvli);
        singleLabel = (TextView) findViewById(R.id.txtBekar);
        widowedLabel = (TextView) findViewById(R.id.txtDul);
        divorcedLabel = (TextView) findViewById(R.id.txtBosanmis);
        engagedLabel = (TextView) findViewById(R.id.txtNisanli);
        residenceLabel = (TextView) findViewById(R.id.txtYasadigiYer);
        childLabel0 = (TextView) findViewById(R.id.txtCocuk0);
        childLabel1 = (TextView) findViewById(R.id.txtCocuk1);
        childLabel2 = (TextView) findViewById(R.id.txtCocuk2);
        childLabel3 = (TextView) findViewById(R.id.txtCocuk3);
        childLabel4 = (TextView) findViewById(R.id.txtCocuk4);
        childLabel5 = (TextView) findViewById(R.id.txtCocuk5);
        childLabel6 = (TextView) findViewById(R.id.txtCocuk6);
        favoriteTeamLabel = (TextView) findViewById(R.id.txtTuttuguTakim);

        firstNameEdit = (EditText) findViewById(R.id.editAd);
        lastNameEdit = (EditText) findViewById(R.id.editSoyad);

        final TextView nameTitleLabel = (TextView) findViewById(R.id.ad);
        final TextView lastnameTitleLabel = (TextView) findViewById(R.id.soyad);
        final TextView sexTitleLabel = (TextView) findViewById(R.id.cinsiyet);
        final TextView marriageTitleLabel = (TextView) findViewById(R.id.medenidurum);
        final TextView maleTitleLabel = (TextView) findViewById(R.id.bay);
        final TextView femaleTitleLabel = (TextView) findViewById(R.id.bayan);
        final TextView marriedTitleLabel = (TextView) findViewById(R.id.evli);
        final TextView singleTitleLabel = (TextView) findViewById(R.id.bekar);
        final TextView engagedTitleLabel = (TextView) findViewById(R.id.nisanli);
        final TextView widowTitleLabel = (TextView) findViewById(R.id.dul);
        final TextView divorcedTitleLabel = (TextView) findViewById(R.id.bosanmis);
        final TextView childrenTitleLabel = (TextView) findViewById(R.id.cocukdurumu);
        final TextView childComeTitleLabel = (TextView) findViewById(R.id.cocuk0);
        final TextView childGoTitleLabel = (TextView) findViewById(R.id.cocuk1);
        final TextView child2TitleLabel = (TextView) findViewById(R.id.cocuk2);
        final TextView child3TitleLabel = (TextView) findViewById(R.id.cocuk3);
        final TextView childTitleLabel = (TextView) findViewById(R.id.cocuk4);
        final TextView child5TitleLabel = (TextView) findViewById(R.id.cocuk5);
        final TextView childrenrTitleLabel = (TextView) findViewById(R.id.cocuk6);
        final TextView birthDateTitleLabel = (TextView) findViewById(R.id.dogumtarihi);
        final TextView birthPlaceTitleLabel = (TextView) findViewById(R.id.dogumyeri);
        final TextView residenceTitleLabel = (TextView) findViewById(R.id.yasadigiyer);
        final TextView favTeamTitleLabel = (TextView) findViewById(R.id.tuttugutakim);

        saveButton = (Button) findViewById(R.id.btnKaydet);

        // The check-mark labels render the cbBos and cbDolu string resources in faSolidFont.
        // Changing their typeface changes how those strings appear.
        backButton.setTypeface(SplashScreen.faSolidFont);
        maleLabel.setTypeface(SplashScreen.faSolidFont);
        femaleLabel.setTypeface(SplashScreen.faSolidFont);
        marriedLabel.setTypeface(SplashScreen.faSolidFont);
        singleLabel.setTypeface(SplashScreen.faSolidFont);
        widowedLabel.setTypeface(SplashScreen.faSolidFont);
        divorcedLabel.setTypeface(SplashScreen.faSolidFont);
        engagedLabel.setTypeface(SplashScreen.faSolidFont);
        childLabel0.setTypeface(SplashScreen.faSolidFont);
        childLabel1.setTypeface(SplashScreen.faSolidFont);
        childLabel2.setTypeface(SplashScreen.faSolidFont);
        childLabel3.setTypeface(SplashScreen.faSolidFont);
        childLabel4.setTypeface(SplashScreen.faSolidFont);
        childLabel5.setTypeface(SplashScreen.faSolidFont);
        childLabel6.setTypeface(SplashScreen.faSolidFont);

        // Each of these labels must also have a case in onClick. A label registered here without a
        // case falls through to default and is ignored.
        backButton.setOnClickListener(this);
        maleLabel.setOnClickListener(this);
        femaleLabel.setOnClickListener(this);
        birthDateLabel.setOnClickListener(this);
        birthPlaceLabel.setOnClickListener(this);
        marriedLabel.setOnClickListener(this);
        singleLabel.setOnClickListener(this);
        widowedLabel.setOnClickListener(this);
        divorcedLabel.setOnClickListener(this);
        engagedLabel.setOnClickListener(this);
        residenceLabel.setOnClickListener(this);
        childLabel0.setOnClickListener(this);
        childLabel1.setOnClickListener(this);
        childLabel2.setOnClickListener(this);
        childLabel3.setOnClickListener(this);
        childLabel4.setOnClickListener(this);
        childLabel5.setOnClickListener(this);
        childLabel6.setOnClickListener(this);
        favoriteTeamLabel.setOnClickListener(this);
        saveButton.setOnClickListener(this);

        // Keeps the soft keyboard hidden when the window takes focus, so opening the screen does
        // not pop it up over the first name box.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }


    /**
     * Builds new arrays on every call and replaces the static fields outright. Nothing is
     * appended, and entries from an earlier call do not survive. Teams take positions 0 to 36 and
     * cities 0 to 80.
     */
    private void initLists() {
        teamNames = new String[37];
        teamNames[0] = "Adana Demirspor";
        teamNames[1] = "Adanaspor";
        teamNames[2] = "Akhisarspor";
        teamNames[3] = "Alanyaspor";
        teamNames[4] = "Altay";
        teamNames[5] = "Altınordu";
        teamNames[6] = "Antalyaspor";
        teamNames[7] = "Balıkesirspor";
        teamNames[8] = "Beşiktaş";
        teamNames[9] = "Boluspor";
        teamNames[10] = "Bursaspor";
        teamNames[11] = "BB Erzurumspor";
        teamNames[12] = "Çaykur Rizespor";
        teamNames[13] = "Denizlispor";
        teamNames[14] = "Eskişehirspor";
        teamNames[15] = "Fatih Karagümrük";
        teamNames[16] = "Fenerbahçe";
        teamNames[17] = "Galatasaray";
        teamNames[18] = "Gazişehir";
        teamNames[19] = "Gençlerbirliği";
        teamNames[20] = "Giresunspor";
        teamNames[21] = "Göztepe";
        teamNames[22] = "Hatayspor";
        teamNames[23] = "İstanbulspor";
        teamNames[24] = "Karşıyaka Spor Kulübü";
        teamNames[25] = "Kasımpaşa";
        teamNames[26] = "Kayserispor";
        teamNames[27] = "Keçiörengücü";
        teamNames[28] = "Konyaspor";
        teamNames[29] = "Medipol Başakşehir";
        teamNames[30] = "Menemenspor";
        teamNames[31] = "MKE Ankaragücü";
        teamNames[32] = "Osmanlıspor";
        teamNames[33] = "Sivasspor";
        teamNames[34] = "Trabzonspor";
        teamNames[35] = "Ümraniyespor";
        teamNames[36] = "Yeni Malatyaspor";

        // The list is not alphabetical (Manisa at 44 comes before Kahramanmaraş at 45, and Aksaray
        // is at 67). A stored position must therefore be read exactly against this listing and not
        // re-sorted.
        cityNames = new String[81];
        cityNames[0] = "Adana";
        cityNames[1] = "Adıyaman";
        cityNames[2] = "Afyon";
        cityNames[3] = "Ağrı";
        cityNames[4] = "Amasya";
        cityNames[5] = "Ankara";
        cityNames[6] = "Antalya";
        cityNames[7] = "Artvin";
        cityNames[8] = "Aydın";
        cityNames[9] = "Balıkesir";
        cityNames[10] = "Bilecik";
        cityNames[11] = "Bingöl";
        cityNames[12] = "Bitlis";
        cityNames[13] = "Bolu";
        cityNames[14] = "Burdur";
        cityNames[15] = "Bursa";
        cityNames[16] = "Çanakkale";
        cityNames[17] = "Çankırı";
        cityNames[18] = "Çorum";
        cityNames[19] = "Denizli";
        cityNames[20] = "Diyarbakır";
        cityNames[21] = "Edirne";
        cityNames[22] = "Elazığ";
        cityNames[23] = "Erzincan";
        cityNames[24] = "Erzurum";
        cityNames[25] = "Eskişehir";
        cityNames[26] = "Gaziantep";
        cityNames[27] = "Giresun";
        cityNames[28] = "Gümüşhane";
        cityNames[29] = "Hakkari";
        cityNames[30] = "Hatay";
        cityNames[31] = "Isparta";
        cityNames[32] = "İçel";
        cityNames[33] = "İstanbul";
        cityNames[34] = "İzmir";
        cityNames[35] = "Kars";
        cityNames[36] = "Kastamonu";
        cityNames[37] = "Kayseri";
        cityNames[38] = "Kırklareli";
        cityNames[39] = "Kırşehir";
        cityNames[40] = "Kocaeli";
        cityNames[41] = "Konya";
        cityNames[42] = "Kütahya";
        cityNames[43] = "Malatya";
        cityNames[44] = "Manisa";
        cityNames[45] = "Kahramanmaraş";
        cityNames[46] = "Mardin";
        cityNames[47] = "Muğla";
        cityNames[48] = "Muş";
        cityNames[49] = "Nevşehir";
        cityNames[50] = "Niğde";
        cityNames[51] = "Ordu";
        cityNames[52] = "Rize";
        cityNames[53] = "Sakarya";
        cityNames[54] = "Samsun";
        cityNames[55] = "Siirt";
        cityNames[56] = "Sinop";
        cityNames[57] = "Sivas";
        cityNames[58] = "Tekirdağ";
        cityNames[59] = "Tokat";
        cityNames[60] = "Trabzon";
        cityNames[61] = "Tunceli";
        cityNames[62] = "Şanlıurfa";
        cityNames[63] = "Uşak";
        cityNames[64] = "Van";
        cityNames[65] = "Yozgat";
        cityNames[66] = "Zonguldak";
        cityNames[67] = "Aksaray";
        cityNames[68] = "Bayburt";
        cityNames[69] = "Karaman";
        cityNames[70] = "Kırıkkale";
        cityNames[71] = "Batman";
        cityNames[72] = "Şırnak";
        cityNames[73] = "Bartın";
        cityNames[74] = "Ardahan";
        cityNames[75] = "Iğdır";
        cityNames[76] = "Yalova";
        cityNames[77] = "Karabük";
        cityNames[78] = "Kilis";
        cityNames[79] = "Osmaniye";
        cityNames[80] = "Düzce";
    }

    /**
     * Fills the form from the loaded profile. Codes: gender (0 to 2), marital status (0 to 5) and
     * children (0 to 7). Residence, birthplace and team are array positions. Throws if profiles is
     * empty.
     */
    public void populateFields() {

        // Every update method below also writes its code back into this same object. Populating
        // the form re-stores the values it just read, which leaves the profile unchanged.
        LayoutStyle userProfile = ProfileLoadTask.profiles.get(0);


        // set gender

        final int genderSelected = userProfile.getGender();
        updateGenderSelection(genderSelected);


        // set marital status

        final int mariageSelection = userProfile.getMaritalStatus();
        updateMaritalSelection(mariageSelection);


        // set children

        final int children = userProfile.getChildren();
        updateChildrenSelection(children);


        // A non-negative value is used directly as an index. For example, 5 gives "Ankara". Any
        // negative value shows the prompt text, and a value of 81 or more throws
        // ArrayIndexOutOfBoundsException.
        final int residenceCity = userProfile.getResidence();
        if (residenceCity >= 0)
            residenceLabel.setText(cityNames[userProfile.getResidence()]);
        else
            residenceLabel.setText("Seçmek için tıklayınız.");

        // Birthplace indexes the same cityNames array as residence, with the same rules for
        // negative values and values past 80.
        if (userProfile.getBirthplace() >= 0)
            birthPlaceLabel.setText(cityNames[userProfile.getBirthplace()]);
        else
            birthPlaceLabel.setText("Seçmek için tıklayınız.");

        // Joined in the order day, month, year with dots and no padding of its own. For
        // example, 5, 3 and 1990 give "5.3.1990".
        birthDateLabel.setText(userProfile.getBirthDay() + "." + userProfile.getBirthMonth() + "." + userProfile.getBirthYear());

        // Indexes teamNames the same way. For example, 17 gives "Galatasaray", and a value of 37
        // or more throws ArrayIndexOutOfBoundsException.
        if (userProfile.getTeam() >= 0)
            favoriteTeamLabel.setText(teamNames[userProfile.getTeam()]);
        else
            favoriteTeamLabel.setText("Seçmek için tıklayınız.");

        // The names are filled from the profile once, on the load. A picker's refresh keeps
        // what was typed since.
        if (namesFilled)
            return;
        namesFilled = true;
        firstNameEdit.setText(userProfile.getFirstName());
        lastNameEdit.setText(userProfile.getLastName());
    }

    /**
     * Code 1 fills maleLabel, code 2 fills femaleLabel, and code 0 empties both. Any other value
     * matches no case and leaves both labels as they were, yet it is still stored at the end.
     */
    private void updateGenderSelection(int genderSelection) {
        switch (genderSelection) {
            case 0: {
                maleLabel.setText(getResources().getString(R.string.cbBos));
                femaleLabel.setText(getResources().getString(R.string.cbBos));
                break;
            }
            case 1: {
                maleLabel.setText(getResources().getString(R.string.cbDolu));
                femaleLabel.setText(getResources().getString(R.string.cbBos));
                break;
            }
            case 2: {
                maleLabel.setText(getResources().getString(R.string.cbBos));
                femaleLabel.setText(getResources().getString(R.string.cbDolu));
                break;
            }
        }
        // Storing here keeps the model in step with taps. onClick calls this method directly, and
        // nothing else records the choice before submitProfile.
        ProfileLoadTask.profiles.get(0).setGender(genderSelection);
    }

    /**
     * Exactly one of the five labels is filled for codes 1 to 5, and code 0 empties all five. For
     * example, code 4 fills divorcedLabel only. Values outside 0 to 5 leave the labels untouched
     * but are still stored.
     */
    private void updateMaritalSelection(int maritalSelection) {
        switch (maritalSelection) {
            case 0: {
                singleLabel.setText(getResources().getString(R.string.cbBos));
                engagedLabel.setText(getResources().getString(R.string.cbBos));
                marriedLabel.setText(getResources().getString(R.string.cbBos));
                divorcedLabel.setText(getResources().getString(R.string.cbBos));
                widowedLabel.setText(getResources().getString(R.string.cbBos));
                break;
            }
            case 1: {
                singleLabel.setText(getResources().getString(R.string.cbDolu));
                engagedLabel.setText(getResources().getString(R.string.cbBos));
                marriedLabel.setText(getResources().getString(R.string.cbBos));
                divorcedLabel.setText(getResources().getString(R.string.cbBos));
                widowedLabel.setText(getResources().getString(R.string.cbBos));
                break;
            }
            case 2: {
                singleLabel.setText(getResources().getString(R.string.cbBos));
                engagedLabel.setText(getResources().getString(R.string.cbDolu));
                marriedLabel.setText(getResources().getString(R.string.cbBos));
                divorcedLabel.setText(getResources().getString(R.string.cbBos));
                widowedLabel.setText(getResources().getString(R.string.cbBos));
                break;
            }
            case 3: {
                singleLabel.setText(getResources().getString(R.string.cbBos));
                engagedLabel.setText(getResources().getString(R.string.cbBos));
                marriedLabel.setText(getResources().getString(R.string.cbDolu));
                divorcedLabel.setText(getResources().getString(R.string.cbBos));
                widowedLabel.setText(getResources().getString(R.string.cbBos));
                break;
            }
            case 4: {
                singleLabel.setText(getResources().getString(R.string.cbBos));
                engagedLabel.setText(getResources().getString(R.string.cbBos));
                marriedLabel.setText(getResources().getString(R.string.cbBos));
                divorcedLabel.setText(getResources().getString(R.string.cbDolu));
                widowedLabel.setText(getResources().getString(R.string.cbBos));
                break;
            }
            case 5: {
                singleLabel.setText(getResources().getString(R.string.cbBos));
                engagedLabel.setText(getResources().getString(R.string.cbBos));
                marriedLabel.setText(getResources().getString(R.string.cbBos));
                divorcedLabel.setText(getResources().getString(R.string.cbBos));
                widowedLabel.setText(getResources().getString(R.string.cbDolu));
                break;
            }
        }
        // Storing here, as with gender, is what makes a tap on a marital label part of the profile
        // that SaveProfileTask later receives.
        ProfileLoadTask.profiles.get(0).setMaritalStatus(maritalSelection);
    }

    /**
     * For codes 1 to 7, childLabel at position code-1 is filled and the other six are emptied. For
     * example, code 3 fills childLabel2. Code 0 empties all seven, and other values change no
     * label.
     */
    private void updateChildrenSelection(int childrenSelection) {
        switch (childrenSelection) {
            case 0: {
                childLabel0.setText(getResources().getString(R.string.cbBos));
                childLabel1.setText(getResources().getString(R.string.cbBos));
                childLabel2.setText(getResources().getString(R.string.cbBos));
                childLabel3.setText(getResources().getString(R.string.cbBos));
                childLabel4.setText(getResources().getString(R.string.cbBos));
                childLabel5.setText(getResources().getString(R.string.cbBos));
                childLabel6.setText(getResources().getString(R.string.cbBos));
                break;
            }
            case 1: {
                childLabel0.setText(getResources().getString(R.string.cbDolu));
                childLabel1.setText(getResources().getString(R.string.cbBos));
                childLabel2.setText(getResources().getString(R.string.cbBos));
                childLabel3.setText(getResources().getString(R.string.cbBos));
                childLabel4.setText(getResources().getString(R.string.cbBos));
                childLabel5.setText(getResources().getString(R.string.cbBos));
                childLabel6.setText(getResources().getString(R.string.cbBos));
                break;
            }
            case 2: {
                childLabel0.setText(getResources().getString(R.string.cbBos));
                childLabel1.setText(getResources().getString(R.string.cbDolu));
                childLabel2.setText(getResources().getString(R.string.cbBos));
                childLabel3.setText(getResources().getString(R.string.cbBos));
                childLabel4.setText(getResources().getString(R.string.cbBos));
                childLabel5.setText(getResources().getString(R.string.cbBos));
                childLabel6.setText(getResources().getString(R.string.cbBos));
                break;
            }
            case 3: {
                childLabel0.setText(getResources().getString(R.string.cbBos));
                childLabel1.setText(getResources().getString(R.string.cbBos));
                childLabel2.setText(getResources().getString(R.string.cbDolu));
                childLabel3.setText(getResources().getString(R.string.cbBos));
                childLabel4.setText(getResources().getString(R.string.cbBos));
                childLabel5.setText(getResources().getString(R.string.cbBos));
                childLabel6.setText(getResources().getString(R.string.cbBos));
                break;
            }
            case 4: {
                childLabel0.setText(getResources().getString(R.string.cbBos));
                childLabel1.setText(getResources().getString(R.string.cbBos));
                childLabel2.setText(getResources().getString(R.string.cbBos));
                childLabel3.setText(getResources().getString(R.string.cbDolu));
                childLabel4.setText(getResources().getString(R.string.cbBos));
                childLabel5.setText(getResources().getString(R.string.cbBos));
                childLabel6.setText(getResources().getString(R.string.cbBos));
                break;
            }
            case 5: {
                childLabel0.setText(getResources().getString(R.string.cbBos));
                childLabel1.setText(getResources().getString(R.string.cbBos));
                childLabel2.setText(getResources().getString(R.string.cbBos));
                childLabel3.setText(getResources().getString(R.string.cbBos));
                childLabel4.setText(getResources().getString(R.string.cbDolu));
                childLabel5.setText(getResources().getString(R.string.cbBos));
                childLabel6.setText(getResources().getString(R.string.cbBos));
                break;
            }
            case 6: {
                childLabel0.setText(getResources().getString(R.string.cbBos));
                childLabel1.setText(getResources().getString(R.string.cbBos));
                childLabel2.setText(getResources().getString(R.string.cbBos));
                childLabel3.setText(getResources().getString(R.string.cbBos));
                childLabel4.setText(getResources().getString(R.string.cbBos));
                childLabel5.setText(getResources().getString(R.string.cbDolu));
                childLabel6.setText(getResources().getString(R.string.cbBos));
                break;
            }
            case 7: {
                childLabel0.setText(getResources().getString(R.string.cbBos));
                childLabel1.setText(getResources().getString(R.string.cbBos));
                childLabel2.setText(getResources().getString(R.string.cbBos));
                childLabel3.setText(getResources().getString(R.string.cbBos));
                childLabel4.setText(getResources().getString(R.string.cbBos));
                childLabel5.setText(getResources().getString(R.string.cbBos));
                childLabel6.setText(getResources().getString(R.string.cbDolu));
                break;
            }
        }
        // The children code is stored on every call, so the profile always holds the last value
        // passed, even one that matched no case.
        ProfileLoadTask.profiles.get(0).setChildren(childrenSelection);
    }

    /**
     * Recomputes connectivity into SplashScreen's static fields. Those fields are shared with
     * submitProfile, which overwrites them again on each save.
     */
    private void loadProfile() {
        SplashScreen.connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no active network, which is why the
        // check below tests for null before asking whether the network is connected.
        SplashScreen.networkInfo = SplashScreen.connectivityManager.getActiveNetworkInfo();

        SplashScreen.isConnected = SplashScreen.networkInfo != null && SplashScreen.networkInfo.isConnectedOrConnecting();

        // When offline, only the dialog is shown and no load task is started, so this screen gets
        // no fresh profile.
        if (!SplashScreen.isConnected) {
            final Dialog noConnectionDialog = new NoConnectionDialog(this);
            noConnectionDialog.show();
        } else {
            // The task receives this activity.
            new ProfileLoadTask(this).execute();
        }
    }


    private void submitProfile() {
        SplashScreen.connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        SplashScreen.networkInfo = SplashScreen.connectivityManager.getActiveNetworkInfo();

        SplashScreen.isConnected = SplashScreen.networkInfo != null && SplashScreen.networkInfo.isConnectedOrConnecting();

        // onClick has already disabled saveButton, so it must be re-enabled here. Without that
        // step it would stay disabled after an offline attempt.
        if (!SplashScreen.isConnected) {
            final Dialog noConnectionDialog = new NoConnectionDialog(this);
            noConnectionDialog.show();
            saveButton.setEnabled(true);
        } else {
            // The typed names are copied into the shared profile only at this point, just before
            // SaveProfileTask is created.
            ProfileLoadTask.profiles.get(0).setFirstName(firstNameEdit.getText().toString());
            ProfileLoadTask.profiles.get(0).setLastName(lastNameEdit.getText().toString());
            // saveButton is passed on to the task.
            new SaveProfileTask(this, saveButton).execute();
        }

    }


    /**
     * Instead of calling super, this starts Profilim with CLEAR_TOP and NEW_TASK. Both the system
     * back key and btnGeri therefore lead to Profilim rather than to whatever activity lies
     * beneath.
     */
    @Override
    public void onBackPressed() {
        Intent goBackIntent = new Intent(this, Profilim.class);
        goBackIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        goBackIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(goBackIntent);
    }

    /**
     * Dispatches on the clicked view's id. The codes written in the cases below must match the
     * codes handled by the update methods and those stored in profiles.
     */
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        switch (viewId) {
            case R.id.btnGeri: {
                onBackPressed();
                break;
            }
            // The birth date is chosen in BirthDateDialog, and the label shows the result as
            // day.month.year through populateFields.
            case R.id.txtDogumTarihi: {
                final Dialog dialogBirthDate = new BirthDateDialog(this);
                dialogBirthDate.show();
                break;
            }
            // The same CityPickerDialog serves both city fields. Its second argument is 0 here for
            // the birthplace and 1 at the residence case.
            case R.id.txtDogumYeri: {
                final Dialog dialogBirthPlace = new CityPickerDialog(this, 0);
                dialogBirthPlace.show();
                break;
            }
            case R.id.txtTuttuguTakim: {
                final Dialog teamPickerDialog = new TeamPickerDialog(this);
                teamPickerDialog.show();
                break;
            }
            case R.id.txtYasadigiYer: {
                final Dialog dialogResidence = new CityPickerDialog(this, 1);
                dialogResidence.show();
                break;
            }
            case R.id.btnKaydet: {
                // The button is disabled before the connectivity check, so repeated taps cannot
                // start a second save while one is being set up. submitProfile re-enables it on
                // the offline path.
                saveButton.setEnabled(false);
                submitProfile();
                break;
            }
            // A tap only ever selects a value and never clears it. Code 0, which empties both
            // labels, can come only from loaded profile data.
            case R.id.txtBay: {
                updateGenderSelection(1);
                break;
            }
            case R.id.txtBayan: {
                updateGenderSelection(2);
                break;
            }
            // The codes do not follow the on-screen order of the labels: married 3, engaged 2,
            // single 1, widowed 5, divorced 4.
            case R.id.txtEvli: {
                updateMaritalSelection(3);
                break;
            }
            case R.id.txtNisanli: {
                updateMaritalSelection(2);
                break;
            }
            case R.id.txtBekar: {
                updateMaritalSelection(1);
                break;
            }
            case R.id.txtDul: {
                updateMaritalSelection(5);
                break;
            }
            case R.id.txtBosanmis: {
                updateMaritalSelection(4);
                break;
            }
            // Each child label passes its own number plus one. For example, txtCocuk0 passes 1, so
            // code 0 stays reserved for no label filled.
            case R.id.txtCocuk0: {
                updateChildrenSelection(1);
                break;
            }
            case R.id.txtCocuk1: {
                updateChildrenSelection(2);
                break;
            }
            case R.id.txtCocuk2: {
                updateChildrenSelection(3);
                break;
            }

            case R.id.txtCocuk3: {
                updateChildrenSelection(4);
                break;
            }
            case R.id.txtCocuk4: {
                updateChildrenSelection(5);
                break;
            }
            case R.id.txtCocuk5: {
                updateChildrenSelection(6);
                break;
            }
            case R.id.txtCocuk6: {
                updateChildrenSelection(7);
            }
            default:
                break;
        }
    }
}
