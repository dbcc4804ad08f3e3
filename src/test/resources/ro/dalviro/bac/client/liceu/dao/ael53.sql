-- AeL 5 sample tables for the stand-in SQL Server (database AEL53, MSSQLServer mode), schema bdne.
-- The unit with SIRUES code 1234567 has the class "Clasa XII - a" / "A" of the school year
-- 2005/2006 with two pupils and an archived third, and a class B of 2004/2005; its subordinate
-- unit 11 has a class of 2005/2006, as has unit 20 of another tree.
DROP ALL OBJECTS;
CREATE SCHEMA bdne;
CREATE TABLE bdne.unitate_invatamant (id_unitate_invatamant INT PRIMARY KEY, id_unitate_superioara INT,
    denumire_scurta VARCHAR(100), cod_sirues VARCHAR(20));
CREATE TABLE bdne.perioada (id_perioada INT PRIMARY KEY, de_la DATETIME, pana_la DATETIME);
CREATE TABLE bdne.nom_tip_formatiune (id_tip_formatiune INT PRIMARY KEY, cod VARCHAR(10), denumire VARCHAR(50));
CREATE TABLE bdne.nom_asoc_struct_formatiune (id_asoc_structura_formatiune INT PRIMARY KEY, id_tip_formatiune INT);
CREATE TABLE bdne.asoc_unitate_formatiune (id_asoc_unitate_formatiune INT PRIMARY KEY, nume VARCHAR(50),
    id_perioada_scolara INT, id_asoc_structura_formatiune INT, id_unitate_invatamant INT, arhiva INT);
CREATE TABLE bdne.elev (id_elev INT PRIMARY KEY, nume VARCHAR(100), initiala_tata VARCHAR(5), prenume VARCHAR(100),
    cnp VARCHAR(13), data_nastere DATETIME);
CREATE TABLE bdne.asoc_elev_formatiune (id_elev INT, id_asoc_unitate_formatiune INT, arhiva INT);
INSERT INTO bdne.unitate_invatamant VALUES (10, NULL, 'Liceul Teoretic Mihai Eminescu', '1234567');
INSERT INTO bdne.unitate_invatamant VALUES (11, 10, 'Liceul Teoretic Mihai Eminescu - structura', '1234568');
INSERT INTO bdne.unitate_invatamant VALUES (20, NULL, 'Colegiul National Gheorghe Lazar', '7654321');
INSERT INTO bdne.perioada VALUES (1, '2005-09-15', '2006-06-15');
INSERT INTO bdne.perioada VALUES (2, '2004-09-15', '2005-06-15');
INSERT INTO bdne.nom_tip_formatiune VALUES (1, 'CLS12', 'Clasa XII - a');
INSERT INTO bdne.nom_asoc_struct_formatiune VALUES (1, 1);
INSERT INTO bdne.asoc_unitate_formatiune VALUES (100, 'A', 1, 1, 10, 0);
INSERT INTO bdne.asoc_unitate_formatiune VALUES (101, 'B', 2, 1, 10, 0);
INSERT INTO bdne.asoc_unitate_formatiune VALUES (110, 'C', 1, 1, 11, 0);
INSERT INTO bdne.asoc_unitate_formatiune VALUES (120, 'D', 1, 1, 20, 0);
INSERT INTO bdne.elev VALUES (1, 'Aelcinci', 'D', 'Dana', '2880115400021', '1988-01-15');
INSERT INTO bdne.elev VALUES (2, 'Aelcinci', 'E', 'Emil', '1880216400022', '1988-02-16');
INSERT INTO bdne.elev VALUES (3, 'Aelcinci', 'F', 'Florin', '1880317400023', '1988-03-17');
INSERT INTO bdne.asoc_elev_formatiune VALUES (1, 100, 0);
INSERT INTO bdne.asoc_elev_formatiune VALUES (2, 100, 0);
INSERT INTO bdne.asoc_elev_formatiune VALUES (3, 100, 1);
