CREATE TABLE categories (cat_id INTEGER PRIMARY KEY, cat_name TEXT NOT NULL, cat_total INTEGER NOT NULL DEFAULT 0);
CREATE TABLE images (design_id INTEGER PRIMARY KEY, file_name TEXT, image_url TEXT NOT NULL, date_time TEXT NOT NULL, cat_id INTEGER NOT NULL, is_downloaded TEXT, is_latest TEXT);
INSERT INTO categories (cat_id, cat_name) VALUES (1, 'आई'), (2, 'बाबा'), (3, 'भाऊ'), (4, 'बहीण'), (5, 'मित्र'), (6, 'पत्नी'), (7, 'पती'), (8, 'मुलगा'), (9, 'मुलगी');
INSERT INTO images VALUES
 (101, 'frame1.np2', 'http://frames.example/marathi_birthday_frames/frame1.png', '2025-01-05 10:00:00', 1, 'Y', 'N'),
 (102, 'frame2.np2', 'http://frames.example/marathi_birthday_frames/frame2.png', '2025-01-06 10:00:00', 1, 'Y', 'N'),
 (103, 'frame1.np2', 'http://frames.example/marathi_birthday_frames/frame1.png', '2025-02-01 09:30:00', 2, 'Y', 'N'),
 (104, 'frame2.np2', 'http://frames.example/marathi_birthday_frames/frame2.png', '2025-02-11 18:15:00', 3, 'Y', 'N'),
 (105, 'frame1.np2', 'http://frames.example/marathi_birthday_frames/frame1.png', '2025-03-02 12:00:00', 4, 'Y', 'N'),
 (106, 'frame2.np2', 'http://frames.example/marathi_birthday_frames/frame2.png', '2025-03-20 08:45:00', 5, 'Y', 'N'),
 (107, 'frame1.np2', 'http://frames.example/marathi_birthday_frames/frame1.png', '2025-04-14 16:00:00', 5, 'Y', 'N'),
 (108, 'frame2.np2', 'http://frames.example/marathi_birthday_frames/frame2.png', '2025-05-09 11:10:00', 6, 'Y', 'N'),
 (109, 'frame1.np2', 'http://frames.example/marathi_birthday_frames/frame1.png', '2025-06-01 07:00:00', 7, 'Y', 'N'),
 (110, 'frame2.np2', 'http://frames.example/marathi_birthday_frames/frame2.png', '2025-07-21 19:30:00', 8, 'Y', 'N'),
 (111, 'frame1.np2', 'http://frames.example/marathi_birthday_frames/frame1.png', '2025-08-15 10:00:00', 9, 'Y', 'N'),
 (112, 'frame2.np2', 'http://frames.example/marathi_birthday_frames/frame2.png', '2025-09-30 21:00:00', 9, 'Y', 'N');
