-- Row 1 of kilo and of tekme: the lists (getTrackerHistory, _id>1) leave it out, so the first saved
-- entry gets _id 2 and shows. getLastWeightField reads kilo row 1 while nothing else is stored:
-- kilo "0" gives a first change of 0, sadekilo 0 starts the kilo picker at 40, gram 0 the gram
-- picker at 0; gecengun NULL sorts it after every real entry.
INSERT INTO kilo (_id, tarih, kilo, gram, fark, hafta, sadekilo, gecengun) VALUES (1, '', '0', '0', '0', '', '0', NULL);
INSERT INTO tekme (_id, tekme, sure, hafta, gun, tarih, saat, gecengun) VALUES (1, '0', '', '', '', '', '', NULL);
