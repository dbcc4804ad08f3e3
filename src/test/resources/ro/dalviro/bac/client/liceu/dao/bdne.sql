-- BDNE sample tables for the stand-in BDNE server (database BDNE, Oracle mode).
-- The unit with SIRUES code 1234567 has the CLS12 class "Clasa XII - a" / "B" of the school
-- year 2005/2006 with two pupils and an archived third, and a CLS09 class that is not listed; its
-- subordinate unit 11 has a CLS12 class and a CLS13 class "Clasa XIII" / "F" with one pupil, and
-- unit 20 of another tree a CLS12 class.
DROP ALL OBJECTS;
CREATE TABLE unitate_invatamant (id_unitate_invatamant NUMBER(10) PRIMARY KEY, id_unitate_superioara NUMBER(10),
    denumire_scurta VARCHAR2(100), cod_sirues VARCHAR2(20));
CREATE TABLE nom_tip_formatiune (id_tip_formatiune NUMBER(10) PRIMARY KEY, cod VARCHAR2(10), denumire VARCHAR2(50));
CREATE TABLE nom_asoc_struct_formatiune (id_asoc_structura_formatiune NUMBER(10) PRIMARY KEY, id_tip_formatiune NUMBER(10));
CREATE TABLE asoc_unitate_formatiune (id_asoc_unitate_formatiune NUMBER(10) PRIMARY KEY, nume VARCHAR2(50),
    id_asoc_structura_formatiune NUMBER(10), id_unitate_invatamant NUMBER(10), arhiva NUMBER(1), de_la DATE, pana_la DATE);
CREATE TABLE elev (id_elev NUMBER(10) PRIMARY KEY, nume VARCHAR2(100), initiala_tata VARCHAR2(5), prenume VARCHAR2(100),
    cnp VARCHAR2(13), data_nastere DATE);
CREATE TABLE asoc_elev_formatiune (id_elev NUMBER(10), id_asoc_unitate_formatiune NUMBER(10), arhiva NUMBER(1));
INSERT INTO unitate_invatamant VALUES (10, NULL, 'Liceul Teoretic Mihai Eminescu', '1234567');
INSERT INTO unitate_invatamant VALUES (11, 10, 'Liceul Teoretic Mihai Eminescu - structura', '1234568');
INSERT INTO unitate_invatamant VALUES (20, NULL, 'Colegiul National Gheorghe Lazar', '7654321');
INSERT INTO nom_tip_formatiune VALUES (1, 'CLS12', 'Clasa XII - a');
INSERT INTO nom_tip_formatiune VALUES (2, 'CLS09', 'Clasa IX - a');
INSERT INTO nom_tip_formatiune VALUES (3, 'CLS13', 'Clasa XIII');
INSERT INTO nom_asoc_struct_formatiune VALUES (1, 1);
INSERT INTO nom_asoc_struct_formatiune VALUES (2, 2);
INSERT INTO nom_asoc_struct_formatiune VALUES (3, 3);
INSERT INTO asoc_unitate_formatiune VALUES (200, 'B', 1, 10, 0, TO_DATE('15/09/2005', 'DD/MM/YYYY'), NULL);
INSERT INTO asoc_unitate_formatiune VALUES (201, 'C', 2, 10, 0, TO_DATE('15/09/2005', 'DD/MM/YYYY'), NULL);
INSERT INTO asoc_unitate_formatiune VALUES (210, 'D', 1, 11, 0, TO_DATE('15/09/2005', 'DD/MM/YYYY'), NULL);
INSERT INTO asoc_unitate_formatiune VALUES (211, 'F', 3, 11, 0, TO_DATE('15/09/2005', 'DD/MM/YYYY'), NULL);
INSERT INTO asoc_unitate_formatiune VALUES (220, 'E', 1, 20, 0, TO_DATE('15/09/2005', 'DD/MM/YYYY'), NULL);
INSERT INTO elev VALUES (1, 'Bdne', 'G', 'Gabriela', '2880418400031', TO_DATE('18/04/1988', 'DD/MM/YYYY'));
INSERT INTO elev VALUES (2, 'Bdne', 'H', 'Horia', '1880519400032', TO_DATE('19/05/1988', 'DD/MM/YYYY'));
INSERT INTO elev VALUES (3, 'Bdne', 'I', 'Ioana', '2880620400033', TO_DATE('20/06/1988', 'DD/MM/YYYY'));
INSERT INTO elev VALUES (4, 'Bdne', 'J', 'Julia', '2880721400034', TO_DATE('21/07/1988', 'DD/MM/YYYY'));
INSERT INTO asoc_elev_formatiune VALUES (1, 200, 0);
INSERT INTO asoc_elev_formatiune VALUES (2, 200, 0);
INSERT INTO asoc_elev_formatiune VALUES (3, 200, 1);
INSERT INTO asoc_elev_formatiune VALUES (4, 211, 0);
