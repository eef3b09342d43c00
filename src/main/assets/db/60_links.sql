-- bebek_resim: one row per pregnancy week 3..40 (video_liste lists them and maps row n to week n+3)
INSERT INTO bebek_resim (_id, hafta)
WITH RECURSIVE w(n) AS (SELECT 3 UNION ALL SELECT n + 1 FROM w WHERE n < 40)
SELECT n, n FROM w;
