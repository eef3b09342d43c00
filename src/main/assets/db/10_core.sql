-- The single settings row. tanitim 0 sends a first run to the profile setup (dbyiaktar reads
-- getHintCursor(0), a row only when tanitim=1); saving the profile sets it to 1. cinsiyet, alan1,
-- alan2 and reklam are read back with parseInt, so they hold integer text.
INSERT INTO ayarlar (_id, anne_isim, bebe_isim, son_adet_tarih, cinsiyet, diger_bilgi, alan1, alan2, alan3, reklam, tanitim, ipucu)
    VALUES (1, '', '', NULL, '0', '', '0', '1', '', '1', '0', '0');
