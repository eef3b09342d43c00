-- Schema of the app's database. DatabaseHelper runs every file in assets/db in name order once,
-- when the database is first created; each statement ends with ";" at the end of a line.
CREATE TABLE kategoriler (_id INTEGER PRIMARY KEY, kat_adi TEXT);
CREATE TABLE yazilar (_id INTEGER PRIMARY KEY, baslik TEXT, yazi_icerik TEXT, gecici TEXT, kat_id INTEGER,
    resim TEXT, fav TEXT DEFAULT '0', kate TEXT);
CREATE TABLE tum_icerik_1 (deg TEXT, icerik TEXT);
CREATE TABLE tum_icerik_2 (deg TEXT, icerik TEXT);
CREATE TABLE kilo (_id INTEGER PRIMARY KEY AUTOINCREMENT, tarih TEXT, kilo TEXT, gram TEXT, fark TEXT, hafta TEXT,
    sadekilo TEXT, gecengun INTEGER);
CREATE TABLE tekme (_id INTEGER PRIMARY KEY AUTOINCREMENT, tekme TEXT, sure TEXT, hafta TEXT, gun TEXT, tarih TEXT,
    saat TEXT, gecengun INTEGER);
CREATE TABLE ayarlar (_id INTEGER PRIMARY KEY, anne_isim TEXT, bebe_isim TEXT, son_adet_tarih TEXT, cinsiyet TEXT,
    diger_bilgi TEXT, alan1 TEXT, alan2 TEXT, alan3 TEXT, reklam TEXT, tanitim TEXT, ipucu TEXT);
CREATE TABLE veriler (_id INTEGER PRIMARY KEY, boyu TEXT, agirlik TEXT, ust_bac_kemik TEXT, bas_capi TEXT,
    bas_cevresi TEXT, karin_cevresi TEXT);
CREATE TABLE bebek_resim (_id INTEGER PRIMARY KEY, hafta INTEGER);
