-- Replaces the real content server's database: seed for the stub server (stubs/server.py).
CREATE TABLE dashboard(id INTEGER PRIMARY KEY, name TEXT, icon TEXT, target TEXT);
CREATE TABLE menu(id INTEGER PRIMARY KEY, parent_id INTEGER, name TEXT, target TEXT, link TEXT);
CREATE TABLE settings(name TEXT PRIMARY KEY, value TEXT);
CREATE TABLE contact_categories(menu_id INTEGER, category_id TEXT, category_name TEXT);

INSERT INTO dashboard VALUES (1, 'Parish Info', 'https://content.example/icons/parish.png', 'MENU');
INSERT INTO dashboard VALUES (2, 'Media', 'https://content.example/icons/media.png', 'MENU');
INSERT INTO dashboard VALUES (3, 'Families', 'https://content.example/icons/families.png', 'MENU');

INSERT INTO menu VALUES (101, 1, 'About', 'MENU', '');
INSERT INTO menu VALUES (102, 1, 'Schedule', 'MENU', '');
INSERT INTO menu VALUES (111, 101, 'History', 'MENU', '');
INSERT INTO menu VALUES (112, 101, 'Clergy', 'MENU', '');
INSERT INTO menu VALUES (121, 111, 'Founding', 'MENU', '');
INSERT INTO menu VALUES (131, 121, 'First Church', 'MENU', '');
INSERT INTO menu VALUES (201, 2, 'Sunday Sermon', 'AUDIO', 'https://content.example/media/sermon.wav');
INSERT INTO menu VALUES (202, 2, 'Photos', 'MENU', '');
INSERT INTO menu VALUES (301, 3, 'Smith Family', 'MENU', '');
INSERT INTO menu VALUES (302, 3, 'Jones Family', 'MENU', '');
INSERT INTO menu VALUES (311, 301, 'John Smith', 'MENU', '');

INSERT INTO settings VALUES ('dashboard', 'Dashboard_Grid_Two');
INSERT INTO settings VALUES ('email', 'office@parish.example');
INSERT INTO settings VALUES ('phone1', '5550100');
INSERT INTO settings VALUES ('add_contact_privilege', 'true');
INSERT INTO settings VALUES ('editable_family_menu', '3');
INSERT INTO settings VALUES ('background', 'https://content.example/images/background.png');
INSERT INTO settings VALUES ('background_thumbnail', 'https://content.example/images/background_thumb.png');

INSERT INTO contact_categories VALUES (3, '11', 'Family members');
INSERT INTO contact_categories VALUES (3, '12', 'Friends');
INSERT INTO contact_categories VALUES (1, '21', 'Volunteers');
