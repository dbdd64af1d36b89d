package Adapters;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

/**
 * Child views of the profile header row in ProfileAdapter, cached as the row's view tag.
 */
class ProfileViewHolder {
    TextView txtUyeKullaniciAdi, txtBekleyenGraflar, txtBekleyenTakipler, txtGraf, txtGrafSayi;
    TextView txtTakipEdilen, txtTakipEdilenSayi, txtTakipci, txtTakipciSayi, txtTek, txtCift;
    TextView txtEtiketlendiklerim, txtDegistir, txtAkisGizliligi;
    ImageView imgProfil;
    LinearLayout layoutTakipci, layoutTakipEdilen, layoutGraflar;
    Switch swGizlilik;
}
