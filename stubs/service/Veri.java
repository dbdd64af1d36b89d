// Part of the stand-in for the app's server (see ParagrafService): its in-memory records. Ids come
// from one counter shared by every kind of record.
package service;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class Veri {

    private Veri() {
    }

    static class Uye {
        final int id;
        String kullaniciAdi, ePosta = "", numara = "", tokenId = "", cihazId = "", marka = "", model = "", osSurumu = "";
        String profil = "";
        int bildirimSesi = 1, bildirimDurumu = 1, gizlilik;
        LocalDate cezaBitis;
        String ad = "", soyad = "";
        LocalDate dogumTarihi = LocalDate.of(2000, 1, 1);
        int cinsiyet, dogumYeri, medeniDurum, yasadigiYer, cocuk, tuttuguTakim;
        final Set<Integer> yapilanQuizler = new HashSet<>();

        Uye(int id, String kullaniciAdi) {
            this.id = id;
            this.kullaniciAdi = kullaniciAdi;
        }
    }

    static class Gonderi {
        final int id, uyeId, tip;
        final String url, video, metin, aciklama;
        final LocalDateTime tarih = LocalDateTime.now();
        final List<Integer> etiketler = new ArrayList<>();
        int yorumAyari;

        Gonderi(int id, int uyeId, int tip, String url, String video, String metin, String aciklama, int yorumAyari) {
            this.id = id;
            this.uyeId = uyeId;
            this.tip = tip;
            this.url = url;
            this.video = video;
            this.metin = metin;
            this.aciklama = aciklama;
            this.yorumAyari = yorumAyari;
        }
    }

    /** A like of a post (begeni) or of a comment (yorum begenisi): hedefId is the post or comment id. */
    static class Begeni {
        final int id, uyeId, hedefId;

        Begeni(int id, int uyeId, int hedefId) {
            this.id = id;
            this.uyeId = uyeId;
            this.hedefId = hedefId;
        }
    }

    static class Yorum {
        final int id, uyeId, gonderiId;
        final String icerik;
        final LocalDateTime tarih = LocalDateTime.now();

        Yorum(int id, int uyeId, int gonderiId, String icerik) {
            this.id = id;
            this.uyeId = uyeId;
            this.gonderiId = gonderiId;
            this.icerik = icerik;
        }
    }

    /**
     * A relation from one member to another: a follow (onayli = accepted, else a pending request),
     * a graf (onayli = confirmed, else a pending request, with its chat messages) or a block.
     */
    static class Iliski {
        final int id, gonderen, alan;
        boolean onayli;
        final List<Mesaj> mesajlar = new ArrayList<>();

        Iliski(int id, int gonderen, int alan, boolean onayli) {
            this.id = id;
            this.gonderen = gonderen;
            this.alan = alan;
            this.onayli = onayli;
        }

        boolean arasinda(int a, int b) {
            return (gonderen == a && alan == b) || (gonderen == b && alan == a);
        }

        boolean icinde(int uyeId) {
            return gonderen == uyeId || alan == uyeId;
        }

        int karsi(int uyeId) {
            return gonderen == uyeId ? alan : gonderen;
        }
    }

    static class Mesaj {
        final int uyeId;
        final String metin;
        final LocalDateTime tarih = LocalDateTime.now();

        Mesaj(int uyeId, String metin) {
            this.uyeId = uyeId;
            this.metin = metin;
        }
    }

    /** kayitTipi 0: kayitId is a post; 1: kayitId is a member. */
    static class Bildirim {
        final int id, uyeId, aktorId, kayitId, kayitTipi;
        final String baslik, icerik;
        final LocalDateTime tarih = LocalDateTime.now();
        boolean goruldu;

        Bildirim(int id, int uyeId, int aktorId, String baslik, String icerik, int kayitId, int kayitTipi) {
            this.id = id;
            this.uyeId = uyeId;
            this.aktorId = aktorId;
            this.baslik = baslik;
            this.icerik = icerik;
            this.kayitId = kayitId;
            this.kayitTipi = kayitTipi;
        }
    }

    static class Sikayet {
        final int id, sikayetEden, uyeId;
        final String metin;
        final LocalDateTime tarih = LocalDateTime.now();

        Sikayet(int id, int sikayetEden, int uyeId, String metin) {
            this.id = id;
            this.sikayetEden = sikayetEden;
            this.uyeId = uyeId;
            this.metin = metin;
        }
    }

    static class Satici {
        final int uyeId;
        String bilgi;
        boolean onayli;
        int cep, eposta;

        Satici(int uyeId, String bilgi) {
            this.uyeId = uyeId;
            this.bilgi = bilgi;
        }
    }

    static class Urun {
        final int id, saticiUyeId;
        String ad, gorsel, aciklama, fiyat;
        int durum = 1;

        Urun(int id, int saticiUyeId) {
            this.id = id;
            this.saticiUyeId = saticiUyeId;
        }
    }

    static class Bagis {
        final int id, toplam;
        final String baslik, gorsel, aciklama, gorseller;
        int toplanan;

        Bagis(int id, String baslik, String gorsel, String aciklama, int toplam, int toplanan, String gorseller) {
            this.id = id;
            this.baslik = baslik;
            this.gorsel = gorsel;
            this.aciklama = aciklama;
            this.toplam = toplam;
            this.toplanan = toplanan;
            this.gorseller = gorseller;
        }
    }

    static class Bagisci {
        final int bagisId, uyeId, miktar;

        Bagisci(int bagisId, int uyeId, int miktar) {
            this.bagisId = bagisId;
            this.uyeId = uyeId;
            this.miktar = miktar;
        }
    }

    /** durum 0: waiting, 1: paid (then it has a receipt, dated odemeTarihi). */
    static class OdemeTalebi {
        final int id, uyeId, yontem, miktar;
        final String adSoyad, hesapNo;
        final LocalDateTime tarih = LocalDateTime.now();
        LocalDateTime odemeTarihi;
        int durum;

        OdemeTalebi(int id, int uyeId, int yontem, String adSoyad, String hesapNo, int miktar) {
            this.id = id;
            this.uyeId = uyeId;
            this.yontem = yontem;
            this.adSoyad = adSoyad;
            this.hesapNo = hesapNo;
            this.miktar = miktar;
        }
    }
}
